/*
 * Shows a failed sign-in's message on the OAuth screen as a short toast, then closes it through
 * finishAuth.
 */
package com.wiyun.game;

import android.widget.Toast;

import com.wiyun.game.response.Event;

/**
 * The sign-in page could not be had, or signing in with the account it gave failed: the error shows
 * and the page closes.
 */
class AuthErrorTask implements Runnable {
	private final OAuth owner;
	private final Event event;

	AuthErrorTask(OAuth owner, Event event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run() {
		// data must be a String here, as on ApiClient's network error.
		Toast.makeText(owner, (String) event.data, Toast.LENGTH_SHORT).show();
		owner.finishAuth();
	}
}
