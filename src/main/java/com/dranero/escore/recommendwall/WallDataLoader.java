/*
 * Runs one page fetch off the UI thread. It polls once a second while SdkConfig.initState is 2. On
 * state 1 it calls fetchAdList for the current pageNo and posts message 4 if anything came back;
 * on state 3 it posts message 5.
 */
package com.dranero.escore.recommendwall;

import com.download.net.Logger2;
import com.dranero.escore.sdk.SdkConfig;

class WallDataLoader implements Runnable {

	final ShowWallRecommendActivity activity;

	WallDataLoader(ShowWallRecommendActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		// Wait while SDK initialization is still in progress
		while (SdkConfig.initState == 2) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}

		if (SdkConfig.initState == 1) {
			try {
				activity.pendingList = activity
						.fetchAdList(ShowWallRecommendActivity.instance,
								ShowWallRecommendActivity.pageNo, 1, 1);
				// A null or empty page posts nothing here, because fetchAdList posts its own error
				// messages.
				if (activity.pendingList != null
						&& activity.pendingList.size() > 0) {
					ShowWallRecommendActivity.instance.handler
							.sendEmptyMessage(4);
				}
			} catch (Exception e) {
				Logger2.debug("[ERR]", (new StringBuilder(
						"initWallData: ")).append(e).toString());
				ShowWallRecommendActivity.instance.handler.sendEmptyMessage(5);
			}
		} else if (SdkConfig.initState == 3) {
			ShowWallRecommendActivity.instance.handler.sendEmptyMessage(5);
		}
	}
}
