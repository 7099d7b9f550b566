/*
 * Handles a broadcast for a finished screenshot download. The icon_id extra picks
 * FullImageGallery's panel, and the icon_data extra is cached into its bitmaps. The panel's image
 * and placeholder are then updated.
 */
package com.wiyun.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a downloaded screenshot in FullImageGallery's panel for it.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
	private final FullImageGallery owner;

	DownloadCompleteReceiver(FullImageGallery owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String key = intent.getStringExtra("icon_id");
		View panel = (View) owner.panels.get(key);
		// Broadcasts for keys that have no panel are ignored.
		if (panel != null) {
			ScreenshotBitmaps.cacheBitmap(owner, owner.bitmaps, key, intent.getExtras().get("icon_data"));
			Bitmap bitmap = (Bitmap) owner.bitmaps.get(key);
			((ImageView) panel.findViewById(ResourceIds.getId("wy_image"))).setImageBitmap(bitmap);
			// The placeholder panel stays visible when caching gave no bitmap, and hides once one
			// is shown.
			panel.findViewById(ResourceIds.getId("wy_panel")).setVisibility(bitmap == null ? View.VISIBLE : View.GONE);
		}
	}
}
