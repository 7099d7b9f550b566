/*
 * Ends ChargeBuy's busy state. It hides the progress panel and re-enables every control under the
 * main panel, nested ones included.
 */
package com.wiyun.game;

import android.view.View;

/**
 * Gives the top-up page back to the user once no request it waits on is pending.
 */
class FinishPendingTask implements Runnable {
	private final ChargeBuy activity;

	FinishPendingTask(ChargeBuy activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.progressPanel.setVisibility(View.GONE);
		ScreenshotBitmaps.enableChildren(activity.mainPanel);
	}
}
