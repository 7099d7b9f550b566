/*
 * Tracks connectivity as a process-wide singleton. init registers a ConnectivityReceiver on the
 * application context and seeds the flag from the Wi-Fi supplicant state. After that, the receiver
 * keeps connected current and notifies the listener. The class also exposes the system default
 * proxy.
 */
package com.wiyun.game.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Proxy;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import org.apache.http.HttpHost;

public class NetworkMonitor {
	/**
	 * Package-private so ConnectivityReceiver can read and write listener and connected directly.
	 */
	ConnectionListener listener;
	boolean connected;
	private BroadcastReceiver receiver;
	private Context appContext;
	
	private static NetworkMonitor instance;
	
	private NetworkMonitor(Context context, ConnectionListener listener){
		this.receiver = new ConnectivityReceiver(this);
		this.appContext = context.getApplicationContext();
		this.listener = listener;
		this.appContext.registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		// The first value counts as connected only when Wi-Fi association has reached COMPLETED;
		// later updates come from broadcasts.
		this.connected = checkWifiConnected(context);
	}
	
	public static void init(Context context, ConnectionListener listener){
		// Only the first call has any effect, so a listener passed later is ignored.
		if (instance == null){
			instance = new NetworkMonitor(context, listener);
		}
	}
	
	public static boolean isConnected(){
		// False until init has run.
		return instance == null ? false : instance.connected;
	}
	
	public static boolean checkWifiConnected(Context context) {
	    boolean b = false;
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wm != null) {
			WifiInfo wi = wm.getConnectionInfo();
			if (wi != null) {
				if (wi.getSupplicantState() == SupplicantState.COMPLETED) {
					b = true;
				}
			}
		}
	    return b;
	}
	
	public static boolean isProxyEnabled() {
		return !TextUtils.isEmpty(Proxy.getDefaultHost());
	}
	
	/**
	 * Reads the same default host that isProxyEnabled tests, so that check should come first.
	 */
	public static HttpHost getProxyHost() {
		return new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
	}
}
