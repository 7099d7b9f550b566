package com.wiyun.game;

import android.view.View;
import android.widget.Toast;

import com.wiyun.game.response.Event;

/**
 * ChangeMyPortrait's upload failed: the screen is unlocked and the error shown.
 */
class PortraitResultTask implements Runnable {
	private final ChangeMyPortrait owner;
	private final Event event;

	PortraitResultTask(ChangeMyPortrait owner, Event event) {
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
