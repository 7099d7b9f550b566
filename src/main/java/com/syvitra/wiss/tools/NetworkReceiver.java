/*
 * On each broadcast, reads whether the mobile and Wi-Fi networks are connected and logs both flags
 * with the active network. When neither is connected, it asks the shared GameNetworkManager to
 * handle a timeout.
 */
package com.syvitra.wiss.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.syvitra.wiss.versus.GameNetworkManager;

public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		// A null NetworkInfo, as for a radio type the device lacks, counts as not connected.
		boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
		boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
		Log.v("jinwei", "mobile:" + mobConnected + "\nwifi:" + wifiConnected + "\nactive:" + netInfo);
		// Other active network types are not checked, so only losing both mobile and Wi-Fi reaches
		// onTimeout.
		if (!mobConnected && !wifiConnected)
			GameNetworkManager.getInstance().onTimeout();
	}

}
