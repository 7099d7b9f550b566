package com.wiyun.game;

import android.view.View;
import android.widget.Toast;

import com.wiyun.game.response.Event;

/**
 * The email or name and password were refused: the screen is unlocked and the error shown.
 */
class ShowSubmitErrorTask implements Runnable {
	private final UseAnotherAccount owner;
	private final Event event;

	ShowSubmitErrorTask(UseAnotherAccount owner, Event event) {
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
