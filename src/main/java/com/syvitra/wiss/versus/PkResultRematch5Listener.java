/*
 * Rematch button for a bet of 5: sends the request, stores 5 as the local multiple and toasts that
 * the request was sent. A rematch handler receiving 5 shows it as 50 coins.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.widget.Toast;

class PkResultRematch5Listener implements android.content.DialogInterface.OnClickListener {
	final PkResultActivity activity;

	PkResultRematch5Listener(PkResultActivity v) {
		activity = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//发起再战一局请求
		GameNetworkManager.getInstance().sendAgain(5);
		GameNetworkManager.getInstance().setMultiple(5);
		Toast.makeText(activity, "再战一局请求已经发出~", Toast.LENGTH_LONG).show();
	}
}
