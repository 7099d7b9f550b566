/*
 * Background task started when the banner's button is revealed; it sends ReportSender action 4
 * with the ad's id and page type, off the UI thread.
 */
package com.dranero.escore.banner;

import android.content.Context;

import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.report.ReportSender;

class ShowDetailRunnable implements Runnable {
	private final AdItem adItem;
	private final Context context;

	ShowDetailRunnable(BannerItemClickListener bannerItemClickListener,
			Context context, AdItem adItem) {
		this.context = context;
		this.adItem = adItem;
	}

	public void run() {
		ReportSender.reportAction(this.context, 4, this.adItem.id.intValue(),
				this.adItem.pageType);
	}
}
