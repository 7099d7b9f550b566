/*
 * Attached by DialogBuilder.create() to the neutral button. On click it calls the builder's
 * neutralListener with the dialog and a button code, then dismisses the dialog.
 */
package com.syvitra.wiss.tools;

import android.content.DialogInterface;
import android.view.View;

class NegativeListener implements View.OnClickListener {

    final DialogBuilder builder;
    private final CustomDialog dialog;

    NegativeListener(DialogBuilder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        dialog.dismiss();
    }
}
