package com.wiyun.game;

import android.view.View;
import android.widget.Toast;

import com.wiyun.game.response.Event;

/**
 * ComposeTopic's post failed: the screen is unlocked and the error shown.
 */
class ErrorNotifier implements Runnable {
	private final ComposeTopic owner;
	private final Event event;

	ErrorNotifier(ComposeTopic owner, Event event) {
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
