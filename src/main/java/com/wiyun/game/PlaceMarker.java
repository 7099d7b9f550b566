/*
 * An ImageMarker at the point, with the name as its title. It holds nothing beyond ImageMarker's
 * fields.
 */
package com.wiyun.game;

import com.google.android.maps.GeoPoint;

import com.wiyun.game.model.json.Friend;

/**
 * Where a nearby score was made, under its player's name.
 */
class PlaceMarker extends ImageMarker {
	PlaceMarker(UserMap owner, GeoPoint point, String name, Friend player) {
		super(point, name);
	}
}
