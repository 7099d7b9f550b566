/*
 * Key listener for TimeActivity dialogs. It returns true for the search key so the event is
 * consumed, and returns false for every other key so it passes on to normal handling.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 取消search键
 *
 */
class TimeKeyListener implements DialogInterface.OnKeyListener {

    final TimeActivity activity;

    TimeKeyListener(TimeActivity activity) {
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
