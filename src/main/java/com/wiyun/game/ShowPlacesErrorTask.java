/*
 * Hides UserMap's progress panel and toasts the event's data. The data must be a String, or the
 * cast throws.
 */
package com.wiyun.game;

import android.view.View;
import android.widget.Toast;

import com.wiyun.game.response.Event;

/**
 * What UserMap was to show could not be loaded: the error is shown.
 */
class ShowPlacesErrorTask implements Runnable {
	private final UserMap owner;
	private final Event event;

	ShowPlacesErrorTask(UserMap owner, Event event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run() {
		owner.progressPanel.setVisibility(View.GONE);
		Toast.makeText(owner, (String) event.data, Toast.LENGTH_SHORT).show();
	}
}
