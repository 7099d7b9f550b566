/*
 * Receives ImageDownloader's broadcasts for UserMap. It decodes the bytes, hands the bitmap and
 * its key to applyMarkerImage, then redraws the map.
 */
package com.wiyun.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Puts a downloaded portrait on UserMap's marker for it.
 */
class ImageDownloadReceiver extends BroadcastReceiver {
	private final UserMap owner;

	ImageDownloadReceiver(UserMap owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		byte[] data = intent.getByteArrayExtra("icon_data");
		// Missing bytes still reach applyMarkerImage, as a null bitmap, rather than being skipped.
		Bitmap image = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		owner.applyMarkerImage(image, intent.getStringExtra("icon_id"));
		owner.mapView.invalidate();
	}
}
