package com.wiyun.game;

import android.view.View;
import android.widget.Toast;

import com.wiyun.game.response.Event;

/**
 * The new account could not sign in, so its portrait is not set: the screen is unlocked and the error shown.
 */
class PortraitErrorTask implements Runnable {
	private final Login owner;
	private final Event event;

	PortraitErrorTask(Login owner, Event event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run() {
		owner.progressPanel.setVisibility(View.GONE);
		ScreenshotBitmaps.enableChildren(owner.mainPanel);
		Toast.makeText(owner, (String) event.data, Toast.LENGTH_SHORT).show();
	}
}
