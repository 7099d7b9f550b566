/*
 * Rematch button for a bet fixed at construction: calls sendAgain with it, sets the same multiple
 * locally and toasts. A bet other than 2, 5 or 10 reads as all-in in PkResultHandler's prompt.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.widget.Toast;

class PkResultRematchBetAltListener implements android.content.DialogInterface.OnClickListener {
	final PkResultActivity activity;
	private final int bet;

	PkResultRematchBetAltListener(PkResultActivity v, int b) {
		activity = v;
		bet = b;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//发起再战一局请求
		GameNetworkManager.getInstance().sendAgain(bet);
		GameNetworkManager.getInstance().setMultiple(bet);
		Toast.makeText(activity, "再战一局请求已经发出~", Toast.LENGTH_LONG).show();
	}
}
