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
		Log.v("jinwei", "mobile:" + mobNetInfo.isConnected() + "\nwifi:" + wifiNetInfo.isConnected() + "\nactive:" + netInfo);
		if (!mobNetInfo.isConnected() && !wifiNetInfo.isConnected())
			GameNetworkManager.getInstance().onTimeout();
	}

}
