/*
 * While activity.flipping is true, sleeps 8 seconds then posts message 8 to ShowWallActivity's
 * handler; an interrupt ends the loop.
 */
package com.dranero.escore.scorewall;

class WallRefreshTask implements Runnable {
	final ShowWallActivity activity;

	WallRefreshTask(ShowWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			while (activity.flipping) {
				Thread.sleep(8000);// 1000为1秒钟
				ShowWallActivity.instance.handler.sendEmptyMessage(8);
			}
		} catch (Exception e) {

			e.printStackTrace();

		}

	}
}
