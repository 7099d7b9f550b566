/*
 * Holds the text and length so a toast can be shown from a posted task; longDuration picks
 * LENGTH_LONG over LENGTH_SHORT.
 */
package com.wiyun.game;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a message of the top-up page.
 */
class ShowMessageTask implements Runnable {
	private final Activity activity;
	private final String message;
	private final boolean longDuration;

	ShowMessageTask(Activity activity, String message, boolean longDuration) {
		this.activity = activity;
		this.message = message;
		this.longDuration = longDuration;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
