/*
 * Background loop that runs while SdkConfig.running stays true. On each pass, if bannerState is 1
 * and the activity that started the banner is in front, it asks BannerUtils to load and swap in a
 * new ad. It then sleeps for refreshInterval seconds, and any exception is logged without ending
 * the loop.
 */
package com.dranero.escore.banner;

import android.content.Context;

import com.download.net.Logger2;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.view.bannerView;

class BannerRefresher implements Runnable {
	private final Context context;
	private final bannerView banner;
	private final String activityName;
	private final String localClassName;
	private final int refreshType;

	BannerRefresher(String activityName,
			String localClassName, Context context,
			bannerView banner, int refreshType) {
		this.activityName = activityName;
		this.localClassName = localClassName;
		this.context = context;
		this.banner = banner;
		this.refreshType = refreshType;
	}

	public void run() {
		while (SdkConfig.running) {
			try {
				// refresh only while the banner's activity is on top
				String topActivityName = BannerUtils.topActivityName(this.context);
				// A match on either the package-qualified name or the bare local class name, both
				// built in startRefresh, counts as the banner's activity being on top.
				if ((SdkConfig.bannerState==1)
						&& ((topActivityName.equals(this.activityName)) || (topActivityName
								.equals(this.localClassName)))) {
					BannerUtils.refreshBanner(this.context, this.banner,
							this.refreshType);
				}
				Thread.sleep(BannerUtils.refreshInterval * 1000);
			} catch (Exception ex) {
				Logger2.debug("[ERR]", "showBanner: " + ex);
			}
		}
	}
}
