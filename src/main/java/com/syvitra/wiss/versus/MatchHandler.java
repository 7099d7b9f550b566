/*
 * Main-thread handler for the matching screen. Message 101 drops any other pending 101 messages,
 * initializes the network manager with the activity as context and starts the robot-request timer.
 */
package com.syvitra.wiss.versus;

import android.os.Handler;
import android.os.Message;

class MatchHandler extends Handler {
	
	private final PkMatchActivity activity;

	MatchHandler(PkMatchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			removeMessages(101);
			GameNetworkManager.getInstance().init(activity);
			GameNetworkManager.getInstance().startTimer();
			break;
		}
	}
}
