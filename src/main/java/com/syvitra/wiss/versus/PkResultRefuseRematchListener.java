/*
 * Refuse button of the rematch dialog: sends an end message tagged AgainRefuse first, then calls
 * sendDisconnect.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;

class PkResultRefuseRematchListener implements android.content.DialogInterface.OnClickListener {
	final PkResultHandler owner;
	
	PkResultRefuseRematchListener(PkResultHandler handler) {
		owner = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//拒绝再战一局
		GameNetworkManager.getInstance().sendEnd("AgainRefuse");
		GameNetworkManager.getInstance().sendDisconnect();
	}
}
