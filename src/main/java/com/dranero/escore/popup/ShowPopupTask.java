package com.dranero.escore.popup;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

class ShowPopupTask implements Runnable {

    private final PopupWindow popup;
    final FetchPopupTask owner;
    private final View anchor;

    ShowPopupTask(FetchPopupTask owner, PopupWindow popup, View anchor) {
        this.owner = owner;
        this.popup = popup;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
