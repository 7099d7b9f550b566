/*
 * While the session is awaited, shows the OAuth screen's progress panel and disables the views of
 * its main panel, using both straight off the owner.
 */
package com.wiyun.game;

import android.view.View;

/**
 * The page has signed the account in with the social network: the screen waits for the session.
 */
class DoneAuthTask implements Runnable {
	private final OAuth owner;

	DoneAuthTask(OAuth owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.progressPanel.setVisibility(View.VISIBLE);
		ScreenshotBitmaps.disableViews(owner.mainPanel);
	}
}
