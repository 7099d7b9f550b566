/*
 * When online config data arrives, it logs the calling thread id with the data, then sends message
 * 101 to the activity's handler, so initHuodong runs on the handler's thread rather than the
 * callback's.
 */
package com.syvitra.wiss;

import android.util.Log;

import org.json.JSONObject;

class HomeUpdateCallback implements com.umeng.analytics.OnlineConfigListener {
	final HomeActivity activity;

	HomeUpdateCallback(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}

	@Override
	public void onDataReceived(JSONObject data) {
		Log.v("devtag", "" + Thread.currentThread().getId() + data);
		this.activity.handler.sendEmptyMessage(101);
	}
}
