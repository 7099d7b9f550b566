/*
 * Dialog key listener for TimeActivity that consumes the search key by returning true. It returns
 * false for every other key, leaving those to normal handling, which is the same logic as
 * TimeKeyListener.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 取消searchMenu键
 *
 */
class TimeSearchKeyListener implements DialogInterface.OnKeyListener {

    final TimeActivity activity;

    TimeSearchKeyListener(TimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return false;
    }
}
