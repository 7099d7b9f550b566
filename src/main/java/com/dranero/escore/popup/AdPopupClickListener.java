/*
 * Handles a tap on the popup's toggle button by dismissing the popup first and then handing the ad
 * item and this context to the DownloadManager singleton.
 */
package com.dranero.escore.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.report.DownloadManager;

class AdPopupClickListener implements View.OnClickListener {

    private final PopupWindow popup;
    private final Context context;
    private final AdItem adInfo;

    AdPopupClickListener(PopupWindow popup, Context context, AdItem adInfo) {
        this.popup = popup;
        this.context = context;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        DownloadManager.getInstance(null).handleTask(context, adInfo);
    }
}
