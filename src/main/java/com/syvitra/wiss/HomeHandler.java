/*
 * Built with the no-argument Handler constructor, so it runs on the thread that created it.
 * Message 101 becomes a call to initHuodong, and every other code is ignored.
 */
package com.syvitra.wiss;

import android.os.Handler;
import android.os.Message;

class HomeHandler extends Handler {
	final HomeActivity activity;

	HomeHandler(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 101: // init the huodong screen.
			this.activity.initHuodong();
			break;
		}
		
	}
}
