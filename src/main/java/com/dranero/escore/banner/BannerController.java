/*
 * Process-wide singleton that hands out banners built by BannerUtils and starts their refresh,
 * using the shared SdkConfig flags that the refresh thread's loop reads.
 */
package com.dranero.escore.banner;

import android.content.Context;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.view.bannerView;

public class BannerController {
	public static BannerController instance = null;
	private Context appContext = null;

	private BannerController() {
	}

	public static BannerController getInstance(Context context) {
		if (instance == null) {
			instance = new BannerController();
		}
		// The stored context is replaced on every call, so getBanner and showBanner use whichever
		// context was passed most recently.
		instance.setContext(context);
		return instance;
	}

	private void setContext(Context context) {
		this.appContext = context;
	}

	public bannerView getBanner() {
		return BannerUtils.createBanner(appContext);
	}

	public void showBanner(bannerView banner) {
		// running keeps the refresher loop alive and bannerState 1 lets it refresh, so both are
		// set before the thread is started.
		SdkConfig.running = true;
		SdkConfig.bannerState = 1;
		BannerUtils.startRefresh(appContext, banner, 0);
	}
}
