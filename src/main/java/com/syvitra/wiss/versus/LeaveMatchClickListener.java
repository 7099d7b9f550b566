/*
 * Dialog button handler that abandons matchmaking: it stops the screen countdown and the
 * robot-request timer, leaves the queue, asks the server to disconnect and closes the activity.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;

class LeaveMatchClickListener implements DialogInterface.OnClickListener {

	private final PkMatchActivity activity;

	LeaveMatchClickListener(PkMatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.countdown != null) {
			activity.countdown.cancel();
		}
		GameNetworkManager.getInstance().stopTimer();
		GameNetworkManager.getInstance().sendCancelQueue();
		// This only sends the request; the channel itself closes when DisconnectOk arrives.
		GameNetworkManager.getInstance().sendDisconnect();
		activity.finish();
	}
}
