/*
 * Retry button of the match-timeout dialog: it stops the robot-request timer, leaves the queue,
 * asks the server to disconnect and finishes the matching screen.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;

class TimeoutRetryClickListener implements DialogInterface.OnClickListener {

	private final MatchTimeoutTimer timer;

	TimeoutRetryClickListener(MatchTimeoutTimer matchTimer) {
		timer = matchTimer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameNetworkManager.getInstance().stopTimer();
		GameNetworkManager.getInstance().sendCancelQueue();
		GameNetworkManager.getInstance().sendDisconnect();
		timer.activity.finish();
	}

}
