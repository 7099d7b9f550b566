/*
 * Main-thread handler for a failed draw. Code 101 calls spinWheel on all four wheels, ends the
 * spinning state, pauses the countdown and shows an error dialog.
 */
package com.syvitra.wiss;

import android.os.Handler;
import android.os.Message;

import com.syvitra.wiss.tools.DialogBuilder;

class DrawHandler extends Handler {
	
	final DrawActivity activity;
	
	DrawHandler(DrawActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			activity.spinWheel(R.id.wheel_1);
			activity.spinWheel(R.id.wheel_2);
			activity.spinWheel(R.id.wheel_3);
			activity.spinWheel(R.id.wheel_4);
			// Clearing spinning lets the draw button accept the next tap.
			activity.spinning = false;
			if (activity.countDownTimer != null) {
				activity.countDownTimer.pause();
			}
			String message = (String) msg.obj;
			// A null obj comes from DrawTickTimer's empty message or from an unreadable reply; it
			// shows a default message saying the server did not respond.
			if (message == null) {
				message = "噢噢，服务器无响应，请重试~";
			}
			new DialogBuilder(activity)
			.setTitle("温馨小提示")
			.setMessage(message)
			.setPositiveButton("确定", new DrawErrorDialogListener(this))
			.create()
			.show();
			break;
		}
	}

}
