package com.wiyun.game;

import android.app.Activity;
import android.widget.Toast;

import com.wiyun.game.response.Event;

/**
 * Shows the error a failed request of the top-up page carries.
 */
class Registry implements Runnable {
	private final Activity activity;
	private final Event event;

	Registry(Activity activity, Event event) {
		this.activity = activity;
		this.event = event;
	}

	@Override
	public void run() {
		Toast.makeText(activity, (String) event.data, Toast.LENGTH_SHORT).show();
	}
}
