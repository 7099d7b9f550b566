/*
 * Turns touch gestures into wheel motion. Touching down while a fling runs stops it, dragging
 * scrolls the wheel directly, and a fling starts the wheel's scroller and its timed message loop.
 */
package com.syvitra.wiss.tools;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

	final WheelView wheel;

	WheelGestureListener(WheelView parent) {
		wheel = parent;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (wheel.isFlinging) {
			wheel.scroller.forceFinished(true);
			wheel.stopFling();
			return true;
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Rebuilds the absolute pixel offset from the index and partial offset so the fling starts
		// at the current position.
		wheel.scrollOffset = wheel.currentIndex * wheel.getItemHeight() + wheel.itemOffset;
		// Cyclic wheels get a range that is in effect unbounded both ways; other wheels are held
		// between 0 and the combined height of all items.
		int maxY = (wheel.cyclic) ? Integer.MAX_VALUE : wheel.adapter.getItemsCount() * wheel.getItemHeight();
		int minY = (wheel.cyclic) ? -maxY : 0;
		wheel.scroller.fling(0, wheel.scrollOffset, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
		wheel.setNextMessage(0);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		wheel.prepareScroll();
		wheel.doScroll((int) -distanceY);
		return true;
	}
}
