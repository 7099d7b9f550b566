/*
 * Receives purchase SDK callbacks on behalf of ShopActivity. Only two callbacks act: init code 100
 * marks the activity as able to purchase, and billing code 102 posts message 106 carrying the
 * "Paycode" entry to the handler. The other callbacks do nothing.
 */
package com.syvitra.wiss;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

public class IAPListener implements OnPurchaseListener {
	private ShopActivity mContext;
	private Handler mHandler;

	public IAPListener(ShopActivity context, Handler handler) {
		mContext = context;
		mHandler = handler;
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
	public void onBillingFinish(int code, HashMap arg1) {
		Log.v("dbg", "onBillingFinish:" + code + " 102 104");
		// Any other billing code, including the 104 named in the log text, posts nothing.
		if (code == 102) {
			Message msg = new Message();
			msg.what = 106;
			msg.obj = (String) arg1.get("Paycode");
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onInitFinish(int code) {
		Log.v("dbg", "onInitFinish:" + code + " 100");
		if (code == 100) {
			mContext.setPurchasing(true);
		}
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {

	}
}
