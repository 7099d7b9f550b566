/*
 * Callback for the mm purchase SDK used by ShopActivity, and only two events act. A successful
 * init (code 100) marks the activity as purchasing. A billing result of code 102 sends message 106
 * carrying the "Paycode" entry to the handler. All other callbacks and codes are ignored.
 */
package com.syvitra.wiss;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

public class PurchaseListener implements OnPurchaseListener {

	private Handler handler;
	private ShopActivity activity;
	
	public PurchaseListener(ShopActivity activity, Handler handler) {
    	this.activity = activity;
    	this.handler  = handler;
    }
	
	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onBillingFinish(int code, HashMap result) {
		Log.v("devtag", "onBillingFinish:" + code + " 102 104");

		if (code == 102) {// 付费点计费成功
			Message mes = new Message();
			mes.what = 106;
			// The cast assumes that the Paycode entry is a String; a missing entry yields a null
			// obj.
			mes.obj = (String)result.get("Paycode");
			handler.sendMessage(mes);
		}

	}

	@Override
	public void onInitFinish(int code) {
		Log.v("devtag", "onInitFinish:" + code + " 100");
		if (code == 100) {// 初始化成功
			activity.setPurchasing(true);
		}

	}

	@Override
	public void onQueryFinish(int code, HashMap result) {
		
	}
}
