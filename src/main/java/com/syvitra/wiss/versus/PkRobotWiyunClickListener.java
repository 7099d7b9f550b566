package com.syvitra.wiss.versus;

import android.view.View;

import com.wiyun.game.dh;

/**
 * Passes the click to dh.n().
 */
class PkRobotWiyunClickListener implements View.OnClickListener {
	final PkRobotActivity activity;
	
	PkRobotWiyunClickListener(PkRobotActivity v) {
		activity = v;
	}
	
	@Override
	public void onClick(View v) {
		dh.n();
	}
}
