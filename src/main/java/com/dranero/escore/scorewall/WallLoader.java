/*
 * Runs off the UI thread to fetch the next page once SDK initialisation is decided. It waits while
 * SdkConfig.initState is 2. On state 1 it stores the page in the activity and posts message 4. On
 * state 3 or an exception it posts message 5 to close the wall.
 */
package com.dranero.escore.scorewall;

import com.download.net.Logger2;
import com.dranero.escore.sdk.SdkConfig;

class WallLoader implements Runnable {

	final ShowWallActivity activity;

	WallLoader(ShowWallActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		try {
			// Polls once a second. An interrupt is caught and ignored, so the wait lasts until
			// initState changes.
			while (SdkConfig.initState == 2) {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					;
				}
			}

			if (SdkConfig.initState == 1) {
				// 开始读取积分墙信息
				activity.pendingItems = activity.fetchAdList(ShowWallActivity.instance, ShowWallActivity.pageIndex, 0, 1);
				// A null or empty result posts nothing here; fetchAdList has already posted any
				// error message.
				if (activity.pendingItems != null && activity.pendingItems.size() > 0) {
					ShowWallActivity.instance.handler.sendEmptyMessage(4);
				}
			} else if (SdkConfig.initState == 3) {
				// 初始化失败, 通知界面关闭
				ShowWallActivity.instance.handler.sendEmptyMessage(5);
			}
		} catch (Exception e) {
			Logger2.debug("[ERR]", "initWallData: " + e);
			ShowWallActivity.instance.handler.sendEmptyMessage(5);
		}
	}
}
