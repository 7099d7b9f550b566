/*
 * An OverlayItem with no snippet that also holds a bitmap, null until one is set, and the key its
 * image is downloaded under.
 */
package com.wiyun.game;

import android.graphics.Bitmap;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

/**
 * A place on UserMap with an image, such as a player's portrait, and the key the image downloads
 * under.
 */
class ImageMarker extends OverlayItem {
	private Bitmap image;
	private String imageKey;

	ImageMarker(GeoPoint point, String title) {
		super(point, title, null);
	}

	Bitmap getImage() {
		return image;
	}

	void setImage(Bitmap image) {
		this.image = image;
	}

	String getImageKey() {
		return imageKey;
	}

	void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}
}
