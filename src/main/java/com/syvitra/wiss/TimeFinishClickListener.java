/*
 * Dialog button handler that ends the timed round by finishing TimeActivity, without touching its
 * countdown timer.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;

/**
 * 点击Dialog结束按钮时的监听器
 *
 */
class TimeFinishClickListener implements DialogInterface.OnClickListener {

    final TimeActivity activity;

    TimeFinishClickListener(TimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
