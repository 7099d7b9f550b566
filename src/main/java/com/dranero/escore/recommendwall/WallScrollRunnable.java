/*
 * Background loop that asks the recommend wall to flip its banner.
 */
package com.dranero.escore.recommendwall;

class WallScrollRunnable implements Runnable {
	final ShowWallRecommendActivity activity;

	WallScrollRunnable(ShowWallRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Message 8 flips the banner every 8 seconds while scrolling stays true.
			while (activity.scrolling) {
				// It sleeps before each send, so the first flip comes 8 s after start. Clearing
				// scrolling ends the loop after at most one more message.
				Thread.sleep(8000);
				ShowWallRecommendActivity.instance.handler.sendEmptyMessage(8);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
