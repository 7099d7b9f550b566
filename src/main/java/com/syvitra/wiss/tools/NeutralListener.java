/*
 * Attached by DialogBuilder.create() to the negative button. On click it calls the builder's
 * negativeListener with the dialog and a button code, then dismisses the dialog.
 */
package com.syvitra.wiss.tools;

import android.content.DialogInterface;
import android.view.View;

class NeutralListener implements View.OnClickListener {

    final DialogBuilder builder;
    private final CustomDialog dialog;

    NeutralListener(DialogBuilder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        dialog.dismiss();
    }
}
