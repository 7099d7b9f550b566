/*
 * Relays purchase SDK callbacks to InfiniteActivity. An init result of 100 marks purchasing ready.
 * A billing result sets the static MM_BUY_FLAG and posts 200 with the pay code on success, or 201
 * otherwise.
 */
package com.syvitra.wiss;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

//自定义购买监听类
public class IAPListener3 implements OnPurchaseListener {
	private InfiniteActivity mContext;
	private Handler mHandler;

	public IAPListener3(InfiniteActivity context,Handler handler) {
		this.mContext = context;
		this.mHandler=handler;
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.v("jinwei", "onBillingFinish:"+code+" 102 104");
		if (code == 102) {//购买成功
		    // The flag is set before the message is sent, so the handler reads true when it
		    // processes 200.
		    InfiniteActivity.MM_BUY_FLAG=true;
			Message msg= new Message();
			msg.what=200;
			msg.obj=(String) arg1.get("Paycode");
			mHandler.sendMessage(msg);
		} else {
			InfiniteActivity.MM_BUY_FLAG=false;
			mHandler.sendEmptyMessage(201);
		}
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {
	}

	@Override
	public void onInitFinish(int code) {
		Log.v("jinwei", "onInitFinish:"+code+" 100");
		// A failed init code leaves readiness untouched.
		if (code == 100) {
			mContext.setPurchaseReady(true);
		}
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onAfterApply() {
	}

}
