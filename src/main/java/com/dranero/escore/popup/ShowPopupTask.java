/*
 * Runs on the UI thread. It creates a PopupWindow, fills it with the view from
 * AdPopupHelper.buildPopupView, and shows it centered over the anchor view.
 */
package com.dranero.escore.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.util.AppConfig;

class ShowPopupTask implements Runnable {

    final FetchPopupTask owner;
    private final AdItem adInfo;
    private final Drawable drawable;
    private final View anchor;

    ShowPopupTask(FetchPopupTask owner, AdItem adInfo, Drawable drawable, View anchor) {
        this.owner = owner;
        this.adInfo = adInfo;
        this.drawable = drawable;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        // Uses the context held by the owning FetchPopupTask, which is the Activity that posted
        // this task.
        Context context = owner.context;
        PopupWindow window = new PopupWindow(context);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(false);
        // The image is drawn at half its reported size in dp, so 600 by 400 becomes 300 by 200 dp.
        // Integer division drops the remainder, so 301 becomes 150.
        View contentView = AdPopupHelper.buildPopupView(context, window, adInfo, drawable, adInfo.adImageWidth / 2, adInfo.adImageHeight / 2);
        window.setContentView(contentView);
		// The window gets the same halved dp sizes as the content, so the window and the image
		// match.
		window.setWidth(AppConfig.dipToPx(context, adInfo.adImageWidth / 2));
		window.setHeight(AppConfig.dipToPx(context, adInfo.adImageHeight / 2));
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
