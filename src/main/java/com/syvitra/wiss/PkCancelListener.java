/*
 * Cancel button for the no-tickets dialog built by PkModeClickListener. Its onClick is empty and
 * takes no action.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;

/**
 * PK门票为0时的取消按钮监听
 *
 */
class PkCancelListener implements DialogInterface.OnClickListener {

    final PkModeClickListener outer;

    PkCancelListener(PkModeClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
