/*
 * Main-thread handler for ChooseDateActivity: code 101 builds the date screens, and code 102
 * removes the folder covers and shows the date screens in place of the folder.
 */
package com.syvitra.wiss;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ChooseDateHandler extends Handler {

	final ChooseDateActivity activity;

	ChooseDateHandler(ChooseDateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			// Drops any other queued 101 messages, so a burst of posts rebuilds the screens only
			// once.
			removeMessages(101);
			activity.loadDateList();
			activity.initDateScreens();
			activity.setBackground();
			break;
		case 102:
			activity.removeFolderCovers();
			activity.folderLayout.setVisibility(View.INVISIBLE);
			activity.dateScreenHolder.setVisibility(View.VISIBLE);
			break;
		}
	}

}
