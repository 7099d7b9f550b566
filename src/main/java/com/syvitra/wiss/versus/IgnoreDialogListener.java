/*
 * Dialog click listener that keeps a PkActivity reference; its onClick body is empty, so a click
 * runs no code here.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;

class IgnoreDialogListener implements DialogInterface.OnClickListener {
    final PkActivity activity;

    IgnoreDialogListener(PkActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
};
