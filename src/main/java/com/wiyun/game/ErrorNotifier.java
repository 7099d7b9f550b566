/*
 * After a failed request, hides a screen's progress panel, re-enables the children of its main
 * panel and shows the event's data as a toast.
 */
package com.wiyun.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.wiyun.game.response.Event;

/**
 * A screen's request failed: the screen is unlocked and the error shown.
 */
class ErrorNotifier implements Runnable {
	private final Activity owner;
	private final View progressPanel;
	private final ViewGroup mainPanel;
	private final Event event;

	ErrorNotifier(Activity owner, View progressPanel, ViewGroup mainPanel, Event event) {
		this.owner = owner;
		this.progressPanel = progressPanel;
		this.mainPanel = mainPanel;
		this.event = event;
	}

	@Override
	public void run() {
		// Touches views, so this must run on the main thread.
		progressPanel.setVisibility(View.GONE);
		ScreenshotBitmaps.enableChildren(mainPanel);
		// data must be a String, as ApiClient sets it to the network error text.
		Toast.makeText(owner, (String) event.data, Toast.LENGTH_SHORT).show();
	}
}
