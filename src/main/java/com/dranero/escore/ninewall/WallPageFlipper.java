/*
 * Background loop that asks the activity's handler to flip the banner every 8 seconds until
 * flipping is cleared or the thread is interrupted.
 */
package com.dranero.escore.ninewall;

/**
 * 横幅图片轮显的线程
 * 
 */
class WallPageFlipper implements Runnable {
	final ShowWallNineActivity activity;

	WallPageFlipper(ShowWallNineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			while (activity.flipping) {
				Thread.sleep(8000);
				ShowWallNineActivity.instance.messageHandler.sendEmptyMessage(8);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
