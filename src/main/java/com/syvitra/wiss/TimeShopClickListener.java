/*
 * Dialog buy button that opens ShopActivity from TimeActivity without extras. TimeActivity stays
 * on the back stack because nothing here finishes it.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 点击购买按钮时跳转至商店
 *
 */
class TimeShopClickListener implements DialogInterface.OnClickListener {

    final TimeActivity activity;

    TimeShopClickListener(TimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, ShopActivity.class));
    }
}
