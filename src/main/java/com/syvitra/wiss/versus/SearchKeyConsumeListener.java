/*
 * Dialog key listener that consumes the search key. PkActivityHandler attaches it to the dialog
 * for code 105.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyConsumeListener implements DialogInterface.OnKeyListener {
    final PkActivityHandler handler;

    SearchKeyConsumeListener(PkActivityHandler hd) {
        handler = hd;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks only the search key as handled; every other key gets the dialog's
        // normal handling.
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
};
