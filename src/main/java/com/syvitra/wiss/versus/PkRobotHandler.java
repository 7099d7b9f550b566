/*
 * Robot-match timing messages: 102 records a hit and updates the player's time, and 103 loads the
 * next question.
 */
package com.syvitra.wiss.versus;

import android.os.Handler;
import android.os.Message;

class PkRobotHandler extends Handler {
	final PkRobotActivity activity;
	
	PkRobotHandler(PkRobotActivity v) {
		activity = v;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 102:
			// Dropping queued copies of the same code makes a burst act once.
			removeMessages(102);
			activity.recordHit(true);
			activity.updatePlayerTime();
			break;
		case 103:
			removeMessages(103);
			activity.loadNextQuestion();
			break;
		}
	}
}
