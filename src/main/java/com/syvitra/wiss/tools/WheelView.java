/*
 * Draws the adapter's items as centred rows of text, the current one in the middle, shifted by
 * itemOffset pixels while a scroll runs. Motion comes from a Scroller stepped through messages 0
 * and 1 on scrollHandler; doScroll folds each pixel delta into itemOffset and turns whole item
 * heights into index changes, and finishScroll then lines up on the nearest item. isFlinging
 * brackets a scroll, so listeners hear onScrollingStarted and onScrollingFinished once each per
 * scroll. setCurrentItem jumps without either call.
 */
package com.syvitra.wiss.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items: the current item sits in the middle, its neighbours
 * above and below. It turns by touch and fling, or by scroll(items, ms), and tells its scrolling
 * listeners when a scroll starts and when it has settled on an item.
 */
public class WheelView extends View {

	/**
	 * Rows shown; the wanted height is three item heights.
	 */
	private static final int VISIBLE_ITEMS = 3;

	boolean isFlinging;
	Scroller scroller;
	/** The scroller's last Y. */
	int scrollOffset;
	int currentIndex;
	/** The pixel offset of the items from their places; positive moves them down. */
	int itemOffset;
	/**
	 * When set, indexes wrap around the ends instead of stopping there.
	 */
	boolean cyclic;
	WheelAdapter adapter;
	Handler scrollHandler = new WheelScrollHandler(this);

	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final GestureDetector gestureDetector;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 36 density-independent pixels; on a density-2 screen, 72 pixels.
	 */
	private final int itemHeight;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		// Text is 24 density-independent pixels, so it fits in the 36-unit row.
		paint.setTextSize(24 * density);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (36 * density);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	/** Shows the item at once, ending any scroll without telling the listeners. */
	public void setCurrentItem(int index) {
		// Stopping the scroller, removing pending messages and clearing isFlinging together make
		// sure no queued step or finish notice follows the jump.
		scroller.forceFinished(true);
		stopFling();
		isFlinging = false;
		itemOffset = 0;
		currentIndex = index;
		invalidate();
	}

	public int getCurrentItem() {
		return currentIndex;
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** Turns the wheel by the given number of items (down the list) in the given time. */
	public void scroll(int itemsToScroll, int timeMs) {
		scroller.forceFinished(true);
		// The new scroll starts from Y 0, so the last-Y record is reset with it.
		scrollOffset = 0;
		// The distance adds the current offset: with item height 72, offset 10 and 2 items, it is
		// 2 * 72 + 10 = 154 pixels.
		scroller.startScroll(0, 0, 0, itemsToScroll * getItemHeight() + itemOffset, timeMs);
		// Message 0 starts the stepping; prepareScroll tells listeners only if no scroll was
		// already running.
		setNextMessage(0);
		prepareScroll();
	}

	int getItemHeight() {
		return itemHeight;
	}

	void stopFling() {
		// Both kinds are removed so no stale step or settle runs after a new plan.
		scrollHandler.removeMessages(0);
		scrollHandler.removeMessages(1);
	}

	/** Message 0 scrolls, message 1 settles on the nearest item. */
	void setNextMessage(int what) {
		// Clearing first keeps at most one of these messages pending.
		stopFling();
		scrollHandler.sendEmptyMessage(what);
	}

	void prepareScroll() {
		if (!isFlinging) {
			isFlinging = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	void doScroll(int delta) {
		itemOffset += delta;
		// Each whole item height in the offset moves the index one item against the offset's sign:
		// with height 72, index 5 and offset 150, the index becomes 5 - 2 = 3 and the offset 150 %
		// 72 = 6; with offset -150 it becomes 7 and -6.
		int index = currentIndex - itemOffset / getItemHeight();
		itemOffset %= getItemHeight();
		int count = adapter.getItemsCount();
		if (cyclic) {
			// Wraps both ways: with 10 items, -1 becomes 9 and 12 becomes 2.
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			// A non-cyclic wheel stops at the first or last item and drops the leftover offset, so
			// it cannot be pulled past either end.
			index = index < 0 ? 0 : count - 1;
			itemOffset = 0;
		}
		currentIndex = index;
		invalidate();
	}

	/** After a scroll or fling: moves to the nearest item, or settles if already there. */
	void finishScroll() {
		int offset = itemOffset;
		// Takes the shorter way to a row: with height 72, an offset of 50 becomes 50 - 72 = -22,
		// while 30 stays 30.
		if (offset > getItemHeight() / 2) {
			offset -= getItemHeight();
		} else if (offset < -getItemHeight() / 2) {
			offset += getItemHeight();
		}
		// A remaining offset is scrolled away over 400 ms under message 1, so listeners are not
		// yet told the scroll is over.
		if (offset != 0) {
			scrollOffset = 0;
			scroller.startScroll(0, 0, 0, offset, 400);
			setNextMessage(1);
		} else {
			// Already lined up, so the scroll ends now.
			settleScroll();
		}
	}

	void settleScroll() {
		// The guard makes the finish notice go out only for a scroll that prepareScroll started,
		// and only once.
		if (isFlinging) {
			isFlinging = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Room for the longest item as that many '0' glyphs plus one item height; two glyphs with
		// no adapter. With a glyph of 13.4 px (cast to 13), length 4 and height 72, the width is
		// 124.
		int width = (int) paint.measureText("0") * (adapter == null ? 2 : adapter.getMaximumLength()) + getItemHeight();
		// resolveSize lets the parent's measure spec override these wishes.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(VISIBLE_ITEMS * getItemHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		// Centres the current row's text vertically, shifted by itemOffset: ascent is negative, so
		// subtracting half of ascent plus descent moves the baseline down by half the text height.
		float baseline = getHeight() / 2 + itemOffset - (paint.ascent() + paint.descent()) / 2;
		// i runs from -2 to 2, one row past each visible edge, so rows sliding in during a scroll
		// are already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentIndex + i;
			if (cyclic) {
				index = (index % count + count) % count;
			}
			// Out-of-range indexes of a non-cyclic wheel reach the adapter as they are; a null
			// result draws nothing.
			String text = adapter.getItem(index);
			if (text != null) {
				canvas.drawText(text, getWidth() / 2, baseline + i * getItemHeight(), paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled wheel or one without an adapter does not consume touches, so they pass on.
		if (!isEnabled() || adapter == null) {
			return false;
		}
		// If the gesture detector did not handle the release, finishScroll lines up on the nearest
		// item here.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			finishScroll();
		}
		return true;
	}
}
