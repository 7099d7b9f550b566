/*
 * Rematch button carrying any bet given at construction. It sends that bet, sets it as the local
 * multiple and shows the sent toast. Values outside 2, 5 and 10 appear as all-in in the prompt.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.widget.Toast;

class PkResultRematchBetListener implements android.content.DialogInterface.OnClickListener {
	final PkResultActivity activity;
	private final int bet;

	PkResultRematchBetListener(PkResultActivity v, int b) {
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
