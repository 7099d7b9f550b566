/*
 * Relays purchase SDK callbacks to ChooseModeActivity. An init result of 100 marks purchasing
 * ready. A successful billing (code 102) posts message 106, carrying the pay code, to the handler.
 * The other callbacks do nothing.
 */
package com.syvitra.wiss;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

// 自定义购买监听类
public class IAPListener2 implements OnPurchaseListener {
    private ChooseModeActivity mContext;
    private Handler mHandler;

    public IAPListener2(ChooseModeActivity context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onBillingFinish(int code, HashMap arg1) {
        Log.v("jinwei", "onBillingFinish:" + code + " 102 104");
        // Codes other than 102 are dropped: no message is sent and no flag changes, so the handler
        // only hears of successes.
        if (code == 102) {// 购买成功
            Message msg = new Message();
            msg.what = 106;
            // If the "Paycode" key is missing, obj is null.
            msg.obj = (String) arg1.get("Paycode");
            mHandler.sendMessage(msg);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onQueryFinish(int code, HashMap arg1) {
    }

    @Override
    public void onInitFinish(int code) {
        Log.v("jinwei", "onInitFinish:" + code + " 100");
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
