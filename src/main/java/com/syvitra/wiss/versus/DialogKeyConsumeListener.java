/*
 * Dialog key listener that consumes only the search key, so the search key has no effect on the
 * dialog.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyConsumeListener implements DialogInterface.OnKeyListener {
    final PkActivity activity;

    DialogKeyConsumeListener(PkActivity act) {
        this.activity = act;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks the key as handled; any other key returns false and gets the
        // dialog's normal handling.
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
};
