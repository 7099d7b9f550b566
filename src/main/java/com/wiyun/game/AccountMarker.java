/*
 * Puts an image marker at a player's point on the user map, and passes the given name to
 * ImageMarker as its label.
 */
package com.wiyun.game;

import com.google.android.maps.GeoPoint;

import com.wiyun.game.model.json.UserProfile;

/**
 * Where a player is, under the player's name.
 */
class AccountMarker extends ImageMarker {
	AccountMarker(UserMap owner, GeoPoint point, String name, UserProfile user) {
		super(point, name);
	}
}
