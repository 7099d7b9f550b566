/*
 * Listener for the close button; it only dismisses the PopupWindow it was given.
 */
package com.dranero.escore.popup;

import android.view.View;
import android.widget.PopupWindow;

class DismissClickListener implements View.OnClickListener {

    private final PopupWindow popup;

    DismissClickListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
