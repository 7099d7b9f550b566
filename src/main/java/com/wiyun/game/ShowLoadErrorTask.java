package com.wiyun.game;

import android.view.View;
import android.widget.Toast;

import com.wiyun.game.response.Event;

/**
 * The bound accounts could not be loaded: the screen is unlocked and the error shown.
 */
class ShowLoadErrorTask implements Runnable {
	private final SwitchAccount owner;
	private final Event event;

	ShowLoadErrorTask(SwitchAccount owner, Event event) {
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
