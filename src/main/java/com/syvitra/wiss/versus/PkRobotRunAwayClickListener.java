/*
 * Run-away button: pauses the timer, calls spendMian(2), sends a RunAway end message, disconnects,
 * finishes the activity and counts the escape.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;

import com.syvitra.wiss.PlayerData;

class PkRobotRunAwayClickListener implements android.content.DialogInterface.OnClickListener {
	final PkRobotActivity activity;
	
	PkRobotRunAwayClickListener(PkRobotActivity v) {
		activity = v;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//告诉服务器我放弃比赛
		if (activity.countdownTimer != null) {
			activity.countdownTimer.pause();
		}
		PlayerData.getInstance().spendMian(2);
		GameNetworkManager.getInstance().sendEnd("RunAway");
		GameNetworkManager.getInstance().sendDisconnect();
		activity.finish();
		PlayerData.getInstance().incrementPkRunaway();
	}
}
