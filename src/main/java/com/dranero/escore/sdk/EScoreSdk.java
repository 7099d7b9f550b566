package com.dranero.escore.sdk;

import android.content.Context;

import com.dranero.escore.core.AdCache;
import com.dranero.escore.sdk.data.CallbackListener;
import com.dranero.escore.sdk.report.ReportSender;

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
	
	public void initSdk(Context context) {
        ReportSender.reportCoopInfo(context);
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
