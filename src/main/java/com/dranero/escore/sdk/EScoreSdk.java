/*
 * Holds one shared SDK object that remembers the latest context and callback listener, runs the
 * SDK's global setup, and opens the offer screens through AdCache. getInstance must be called
 * before showOfferWall or showOfferList, because those pass on the stored context and listener.
 * Each call to getInstance replaces both. initSdk writes only to SdkConfig's static fields and to
 * the download engine, so its effects are shared by every caller.
 */
package com.dranero.escore.sdk;

import android.app.NotificationManager;
import android.content.Context;

import com.download.net.DownloadEngine;
import com.download.net.Logger2;
import com.dranero.escore.core.AdCache;
import com.dranero.escore.sdk.ad.EngineConfigProvider;
import com.dranero.escore.sdk.data.CallbackListener;
import com.dranero.escore.sdk.data.ResourceTexts;
import com.dranero.escore.sdk.util.AppConfig;
import com.dranero.escore.sdk.util.DrawableLoader;

import java.util.HashMap;

public class EScoreSdk {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SMALL = 1;
    public static final int TYPE_LARGE = 2;
    public static final int TYPE_FULL = 2;
    public static final int TYPE_OTHER = 3;

	public static EScoreSdk instance = null;
	
	private Context context = null;
	private CallbackListener listener = null;
	private EScoreSdk() {

	}

	/**
	 * After the first call this always returns the same object, but it overwrites the context and
	 * listener each time. The last caller's listener is therefore the one ReceiveInstalledTask
	 * reads through EScoreSdk.instance when it claims a score.
	 */
	public static EScoreSdk getInstance(Context ctx, CallbackListener callback){
		if(instance == null)
			instance = new EScoreSdk();

		instance.setContext(ctx);
		instance.setListener(callback);
		
		return instance; 
	}
	
	private void setListener(CallbackListener callback) {
		this.listener = callback;
	}
	
	private void setContext(Context ctx) {
		this.context = ctx;
	}
	
	public CallbackListener getListener() {
		return listener;
	}
	
	/**
	 * Starts the SDK: its texts, screen sizes, images and download engine once, then the login
	 * (again after a failed one) on a thread; initState is 2 until the login ends.
	 */
	public void initSdk(Context context) {
		if (SdkConfig.texts == null) {
			SdkConfig.texts = new ResourceTexts();
		}
		Context appContext = context.getApplicationContext();
		// The one-time setup runs only from state 0. After a failed login (state 3) it is skipped,
		// and only the login below is retried.
		if (SdkConfig.initState == 0) {
			AppConfig.initDisplayMetrics(appContext);
			AdCache.notificationManager =
					(NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			SdkConfig.drawables = new HashMap();
			SdkConfig.drawables.putAll(DrawableLoader.getPrimaryDrawables(appContext));
			try {
				DownloadEngine.getInstance().init(EngineConfigProvider.getInstance(), appContext, null);
			} catch (Exception e) {
				Logger2.debug("[ERR]", "initEngine: " + e);
			}
		}
		if (SdkConfig.initState == 0 || SdkConfig.initState == 3) {
			// State 2 is set before the thread starts, so another initSdk call made while the
			// login is still running starts no second thread.
			SdkConfig.initState = 2;
			new Thread(new LoginTask(appContext)).start();
		}
	}
	
	public void setSdkId(String id){
	    SdkConfig.sdkId = id;
	}
	
	/**
	 * 展示积分墙
	 */
	public void showOfferWall() {
        AdCache.showOfferWall(context, listener);
    }
	
	/**
     * 广告墙
     */
    public void showOfferList() {
        AdCache.showOfferList(context);
    }
    
}
