/*
 * Listens to the Mironix screen's download of the payment app and, by its status, swaps the
 * screen's panels or closes it.
 */
package com.wiyun.game;

import android.view.View;
import android.widget.Toast;

import com.mironix.download.DownloadListener;
import com.mironix.download.DownloadStatus;

/**
 * Follows the payment app's download for the Mironix screen: once it is saved, the continue panel
 * replaces the download panel; a failed download closes the screen.
 */
class DownloadPaymentCallback implements DownloadListener {
	private final Mironix activity;

	DownloadPaymentCallback(Mironix activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(DownloadStatus status) {
		// Any other status leaves the screen as it is.
		if (status == DownloadStatus.DOWNLOAD_STATUS_OK) {
			// INVISIBLE rather than GONE keeps the download panel's space in the layout.
			activity.downloadPanel.setVisibility(View.INVISIBLE);
			activity.continuePanel.setVisibility(View.VISIBLE);
		} else if (status == DownloadStatus.DOWNLOAD_STATUS_FAILED) {
			Toast.makeText(activity, ResourceIds.getStringId("wy_toast_mironix_initialization_failed"),
					Toast.LENGTH_SHORT).show();
			// The toast is shown before the screen finishes.
			activity.finish();
		}
	}
}
