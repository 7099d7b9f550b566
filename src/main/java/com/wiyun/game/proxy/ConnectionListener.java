/*
 * Callbacks that ConnectivityReceiver fires when NetworkMonitor's connected state flips.
 */
package com.wiyun.game.proxy;

public interface ConnectionListener {
	void onConnected();
	
	void onDisconnected();
}
