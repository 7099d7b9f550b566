/*
 * Runs on the UI thread and does the same as the in-updater: it swaps in the new ad layout and
 * calls showNext with whatever animations the banner currently holds.
 */
package com.dranero.escore.banner;

import android.widget.RelativeLayout;

import com.dranero.escore.sdk.view.bannerView;

class OutAnimationUpdater implements Runnable {
	private final RelativeLayout layout;
	private final bannerView banner;

	OutAnimationUpdater(bannerView banner, RelativeLayout layout) {
		this.banner = banner;
		this.layout = layout;
	}

	public void run() {
		this.banner.removeAllViews();
		this.banner.addView(this.layout);
		this.banner.showNext();
	}
}
