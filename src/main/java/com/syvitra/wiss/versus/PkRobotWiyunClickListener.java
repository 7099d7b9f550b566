/*
 * View click handler for the robot match; unlike the result screen's leaderboard button, it leaves
 * SoundManager playback running.
 */
package com.syvitra.wiss.versus;

import android.view.View;

import com.wiyun.game.WiGame;

/**
 * Passes the click to WiGame.openDashboard().
 */
class PkRobotWiyunClickListener implements View.OnClickListener {
	final PkRobotActivity activity;
	
	PkRobotWiyunClickListener(PkRobotActivity v) {
		activity = v;
	}
	
	@Override
	public void onClick(View v) {
		WiGame.openDashboard();
	}
}
