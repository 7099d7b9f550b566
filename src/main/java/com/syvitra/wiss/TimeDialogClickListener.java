/*
 * Dialog button handler that resumes TimeActivity's paused countdown. It does not dismiss or
 * otherwise touch the dialog.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;

/**
 * 点击Dialog按钮时的监听器
 *
 */
class TimeDialogClickListener implements DialogInterface.OnClickListener {

    final TimeActivity activity;

    TimeDialogClickListener(TimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.countDownTimer.resume();
    }
}
