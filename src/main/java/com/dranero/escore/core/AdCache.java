/*
 * Static holders shared by the SDK's download code, plus two entry points: showOfferWall opens the
 * score wall with a callback listener, showOfferList shows the recommend wall.
 */
package com.dranero.escore.core;

import android.app.NotificationManager;
import android.content.Context;

import com.dranero.escore.sdk.data.CallbackListener;

import java.util.Hashtable;

/**
 * The SDK's shared download state: the notification thread of each ad being downloaded, by ad id.
 */
public class AdCache {

	/**
	 * Hashtable's methods are synchronized, so download threads can add and remove entries without
	 * extra locking.
	 */
	public static final Hashtable<String, Object> taskMap = new Hashtable<String, Object>();

	public static NotificationManager notificationManager;

	public static void showOfferWall(Context context, CallbackListener listener) {
		com.dranero.escore.scorewall.WallManager.getInstance(context, listener).openWall();
	}

	public static void showOfferList(Context context) {
		com.dranero.escore.recommendwall.WallManager.getInstance(context).showWall();
	}
}
