/*
 * Message 1 calls ApiClient.getChargeItems, so a sender that posts it delayed gets a timed poll.
 * Other message codes are ignored.
 */
package com.wiyun.game;

import android.os.Handler;
import android.os.Message;

/**
 * ChargeBuy's poll: message 1 asks the server for the player's charge items again.
 */
class TimeoutHandler extends Handler {
	/**
	 * The no-argument Handler constructor binds to the creating thread's looper, so it must be
	 * built on a thread that has one, such as the UI thread.
	 */
	TimeoutHandler(ChargeBuy activity) {
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			ApiClient.getChargeItems();
		}
	}
}
