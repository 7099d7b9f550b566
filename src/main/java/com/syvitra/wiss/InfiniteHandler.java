/*
 * Message 102 drops any further queued 102 messages, sets wrongAnswer and opens the rescue dialog.
 * Because the duplicates are removed, a burst of 102 messages opens the dialog only once.
 */
package com.syvitra.wiss;

import android.os.Handler;
import android.os.Message;

class InfiniteHandler extends Handler {
	final InfiniteActivity activity;

	InfiniteHandler(InfiniteActivity infiniteactivity) {
		super();
		activity = infiniteactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 102: // 选错啦
			removeMessages(102);
			activity.wrongAnswer = true;
			activity.showRescueDialog("哎呀，答错了");
			break;
		
		}
	}
}
