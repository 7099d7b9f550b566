/*
 * Turns network-state broadcasts into NetworkMonitor updates. It writes the owner's connected flag
 * and calls its listener only when the state actually changes, so repeated broadcasts with the
 * same state are silent.
 */
package com.wiyun.game.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class ConnectivityReceiver extends BroadcastReceiver {
	final NetworkMonitor owner;
	
	ConnectivityReceiver(NetworkMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean b = false;
		// A broadcast with no network info counts as disconnected.
		NetworkInfo ni = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO); 
		if (ni != null) {
			b = ni.isConnected();
		}
		if (owner.connected != b) {
			owner.connected = b;
			if (owner.connected) {
				if (owner.listener != null) {
					owner.listener.onConnected();
				}
			} else {
				if (owner.listener != null) {
					owner.listener.onDisconnected();
				}
			}
		}
	}

}
