/*
 * Lays out its children as full-width pages in a row and moves between them by scrolling its own
 * content with a Scroller. Once a horizontal move passes the touch slop, the gesture is
 * intercepted and dragged. On release the target page comes from the nearest page or a fling's
 * direction and is posted to ScrollHandler as MSG_SCROLL_TO, not scrolled to here. currentScreen
 * holds the page the view rests on or is heading for, and every layout reapplies it. A touch that
 * never became a drag counts as a click.
 */
package com.syvitra.wiss.tools;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: screens added with addScreen sit side by side, a drag or fling moves to the
 * next or previous one, and the listener hears when a drag starts and when a page settles.
 */
public class SlidableScreen extends ViewGroup {
	/**
	 * The what code of the message that carries the target page in arg1.
	 */
	static final int MSG_SCROLL_TO = 256;
	/**
	 * Pixels per second; a faster release moves one page in the fling's direction, whatever the
	 * position.
	 */
	private static final int FLING_VELOCITY = 600;

	int currentScreen;
	PageSelectListener pageSelectListener;

	private ScreenChangeListener screenChangeListener;
	private final Scroller scroller;
	private final Handler handler = new ScrollHandler(this);
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float lastX;
	private boolean dragging;

	public SlidableScreen(Context context) {
		super(context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOnClickListener(new ScreenClickListener(this));
	}

	public void addScreen(View screen) {
		addView(screen);
	}

	public void setScreenChangeListener(ScreenChangeListener listener) {
		screenChangeListener = listener;
	}

	/** Scrolls to screen to; from is the screen shown before. */
	public void scrollToScreen(int to, int from) {
		// Clamps to a real page: with 4 children, 7 becomes 3 and -1 becomes 0.
		to = Math.max(0, Math.min(to, getChildCount() - 1));
		currentScreen = to;
		// Animates over 400 ms from the current position to the page's left edge; the distance is
		// negative when moving back.
		scroller.startScroll(getScrollX(), 0, to * getWidth() - getScrollX(), 0, 400);
		// The redraw makes computeScroll run, which steps the animation.
		invalidate();
		// The clamped index is compared, so a request past the last page that lands on the current
		// one reports no change.
		if (to != from && screenChangeListener != null) {
			screenChangeListener.onScreenChanged(from, to);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is measured to exactly this view's size, so every page fills it.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Page i spans i*width to (i+1)*width; with width 480, page 2 covers 960 to 1440.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Keeps the current page in view after any size change.
		scrollTo(currentScreen * width, 0);
	}

	@Override
	public void computeScroll() {
		// While the animation runs, each frame applies the new X and asks for another frame, so
		// the scroll drives itself until done.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	/** A move past the touch slop starts a drag and tells the listener once. */
	private void startDragOnMove(MotionEvent ev) {
		// The move must exceed the slop strictly; the flag keeps the listener from hearing a
		// second start in the same gesture.
		if (!dragging && Math.abs(ev.getX() - lastX) > touchSlop) {
			dragging = true;
			if (screenChangeListener != null) {
				screenChangeListener.onScreenChangeStart();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			// A touch that lands while an animation runs is taken at once as a drag, so the child
			// never gets it.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			startDragOnMove(ev);
			break;
		}
		// Returning true routes the rest of the gesture to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops any animation so the finger holds the page where it is.
			scroller.forceFinished(true);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			startDragOnMove(ev);
			if (dragging) {
				// A finger moving right (X grows) scrolls left, toward lower pages.
				scrollBy((int) (lastX - ev.getX()), 0);
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// Rounds to the nearest page: width 480 and scrollX 700 give (700 + 240) / 480 = 1;
			// Math.max keeps the divisor non-zero before the first layout.
			int target = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
			// A positive velocity is a finger moving right, so the previous page is chosen; the
			// target may be -1 or past the last page here, as this method does not clamp it.
			if (velocity > FLING_VELOCITY) {
				target = currentScreen - 1;
			} else if (velocity < -FLING_VELOCITY) {
				target = currentScreen + 1;
			}
			// A cancel never counts as a click, nor does a release that ended a drag.
			if (!dragging && ev.getAction() == MotionEvent.ACTION_UP) {
				performClick();
			}
			dragging = false;
			// The tracker is released and nulled so the next gesture obtains a new one at the top
			// of this method.
			velocityTracker.recycle();
			velocityTracker = null;
			handler.sendMessage(handler.obtainMessage(MSG_SCROLL_TO, target, 0));
			break;
		}
		// Every event is consumed so the view keeps receiving the rest of the gesture.
		return true;
	}
}
