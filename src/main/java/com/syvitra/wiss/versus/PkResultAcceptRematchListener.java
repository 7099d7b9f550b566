/*
 * Accept button of the rematch dialog built by PkResultHandler. It stores the opponent's proposed
 * bet as the multiple, then sends a ready message tagged Again.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;

class PkResultAcceptRematchListener implements android.content.DialogInterface.OnClickListener {
	final PkResultHandler owner;
	private final int bet;
	
	PkResultAcceptRematchListener(PkResultHandler handler, int gold) {
		owner = handler;
		bet = gold;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//接受再战一局
		GameNetworkManager.getInstance().setMultiple(bet);
		GameNetworkManager.getInstance().sendReady("Again");
	}
}
