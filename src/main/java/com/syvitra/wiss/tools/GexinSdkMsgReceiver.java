/*
 * Broadcast receiver whose onReceive does nothing, so every delivered intent is ignored.
 */
package com.syvitra.wiss.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GexinSdkMsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}


}
