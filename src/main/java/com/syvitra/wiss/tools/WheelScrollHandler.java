/*
 * Animates a wheel from its scroller. Each message advances the scroller and applies the change in
 * Y to the wheel, then posts itself again every 10 ms until the scroller finishes. At that point,
 * what 0 finishes the scroll and any other value settles it.
 */
package com.syvitra.wiss.tools;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {

	final WheelView wheel;

	WheelScrollHandler(WheelView parent) {
		wheel = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		wheel.scroller.computeScrollOffset();
		int currY = wheel.scroller.getCurrY();
		// Only the change since the previous message is applied, because scrollOffset holds the
		// last Y seen.
		int delta = wheel.scrollOffset - currY;
		wheel.scrollOffset = currY;
		if (delta != 0) {
			wheel.doScroll(delta);
		}

		// scrolling is not finished when it comes to final Y
		// so, finish it manually
		if (Math.abs(currY - wheel.scroller.getFinalY()) < 1) {
			currY = wheel.scroller.getFinalY();
			wheel.scroller.forceFinished(true);
		}
		if (!wheel.scroller.isFinished()) {
			wheel.scrollHandler.sendEmptyMessageDelayed(msg.what, 10);
		} else if (msg.what == 0) {
			wheel.finishScroll();
		} else {
				wheel.settleScroll();
		}
	}
}
