/*
 * Attached by DialogBuilder.create() to the positive button. On click it calls positiveListener
 * with the dialog and BUTTON_POSITIVE, then dismisses the dialog, so the callback can still use
 * the dialog while it is showing.
 */
package com.syvitra.wiss.tools;

import android.content.DialogInterface;
import android.view.View;

class PositiveListener implements View.OnClickListener {

    final DialogBuilder builder;
    private final CustomDialog dialog;

    PositiveListener(DialogBuilder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
