/*
 * Runs one page load on a background thread: it waits for SDK initialization, fetches the current
 * page and reports to the activity's handler.
 */
package com.dranero.escore.ninewall;

import com.download.net.Logger2;
import com.dranero.escore.sdk.SdkConfig;

class WallDataLoader implements Runnable {

	final ShowWallNineActivity activity;

	WallDataLoader(ShowWallNineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// State 2 means initialization is still running; WallLauncher opens the wall in that state
		// too.
		while (SdkConfig.initState == 2) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
		if (SdkConfig.initState == 1) {
			try {
				activity.pendingItems = ShowWallNineActivity.fetchAdList(
						ShowWallNineActivity.instance, ShowWallNineActivity.pageNo, 2, 1);
				// Sends message 4 only for a non-empty page; fetchAdList has already posted any
				// error message.
				if (activity.pendingItems != null
						&& activity.pendingItems.size() > 0) {
					ShowWallNineActivity.instance.messageHandler.sendEmptyMessage(4);
				}
			} catch (Exception e) {
				Logger2.debug("[ERR]", "initWallData: " + e);
				ShowWallNineActivity.instance.messageHandler.sendEmptyMessage(5);
			}
		} else if (SdkConfig.initState == 3) {
			ShowWallNineActivity.instance.messageHandler.sendEmptyMessage(5);
		}
	}
}
