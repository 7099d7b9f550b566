/*
 * Click handler for the banner's open or download button; on each click it passes its stored
 * context and ad item to the DownloadManager instance's handleTask.
 */
package com.dranero.escore.banner;

import android.content.Context;
import android.view.View;

import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.report.DownloadManager;

class BannerClickListener implements View.OnClickListener {
	private final Context context;
	private final AdItem adItem;

	BannerClickListener(Context context, AdItem adItem) {
		this.context = context;
		this.adItem = adItem;
	}

	public void onClick(View view) {
		DownloadManager.getInstance(null).handleTask(this.context,
				this.adItem);
	}
}
