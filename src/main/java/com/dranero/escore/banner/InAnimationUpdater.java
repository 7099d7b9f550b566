/*
 * Runs on the UI thread, replacing the banner's children with the new ad layout and calling
 * showNext so that the banner's current in and out animations play.
 */
package com.dranero.escore.banner;

import android.widget.RelativeLayout;

import com.dranero.escore.sdk.view.bannerView;

class InAnimationUpdater implements Runnable {
	private final RelativeLayout layout;
	private final bannerView banner;

	InAnimationUpdater(bannerView banner, RelativeLayout layout) {
		this.banner = banner;
		this.layout = layout;
	}

	public void run() {
		this.banner.removeAllViews();
		this.banner.addView(this.layout);
		this.banner.showNext();
	}
}
