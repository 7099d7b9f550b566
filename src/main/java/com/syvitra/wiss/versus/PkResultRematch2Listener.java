/*
 * Rematch button for a bet of 2: sends the request, stores 2 as the local multiple and toasts that
 * the request was sent. A rematch handler receiving 2 shows it as 20 coins.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.widget.Toast;

class PkResultRematch2Listener implements android.content.DialogInterface.OnClickListener {
	final PkResultActivity activity;

	PkResultRematch2Listener(PkResultActivity v) {
		activity = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//发起再战一局请求
		GameNetworkManager.getInstance().sendAgain(2);
		GameNetworkManager.getInstance().setMultiple(2);

		Toast.makeText(activity, "再战一局请求已经发出~", Toast.LENGTH_LONG).show();
	}
}
