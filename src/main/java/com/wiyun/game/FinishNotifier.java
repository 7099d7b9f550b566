/*
 * Closes the given activity when run. Posting it lets a worker thread end a screen on the thread
 * the task is posted to.
 */
package com.wiyun.game;

import android.app.Activity;

/**
 * The screen's work is done, such as DownloadBlob's download or ChangeMyPortrait's upload: it closes
 * (with its result).
 */
class FinishNotifier implements Runnable {
	private final Activity owner;

	FinishNotifier(Activity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.finish();
	}
}
