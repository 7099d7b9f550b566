/*
 * Dialog button handler that resumes TimeActivity's countdown timer. Its body matches
 * TimeDialogClickListener, so either one can serve a resume button.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;

/**
 * 点击Dialog按钮时恢复计时的监听器
 *
 */
class TimeDialogDismissListener implements DialogInterface.OnClickListener {

    final TimeActivity activity;

    TimeDialogDismissListener(TimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.countDownTimer.resume();
    }
}
