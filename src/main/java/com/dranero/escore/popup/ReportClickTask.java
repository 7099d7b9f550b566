/*
 * Sends action report 4 for an ad item's id and page type. AdImageClickListener runs it on a new
 * thread so the network call stays off the UI thread.
 */
package com.dranero.escore.popup;

import android.content.Context;

import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.report.ReportSender;

class ReportClickTask implements Runnable {

    private final Context context;
    final AdImageClickListener owner;
    private final AdItem adInfo;

    ReportClickTask(AdImageClickListener owner, Context context, AdItem adInfo) {
        this.owner = owner;
        this.context = context;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        ReportSender.reportAction(context, 4, adInfo.id.intValue(), adInfo.pageType);
    }
}
