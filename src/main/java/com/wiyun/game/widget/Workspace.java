/*
 * Lays its child screens out side by side in one horizontal row, each exactly the workspace's own
 * size. It shows one screen by scrolling the whole group to that screen's left edge. currentScreen
 * is the only state that paging and layout share. onLayout reapplies the scroll offset, so the
 * chosen screen stays in view after a resize or a newly added screen.
 */
package com.wiyun.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager of screens (CellLayouts) side by side, each as large as the workspace; one shows at a
 * time. The layout gives it its first screen.
 */
public class Workspace extends ViewGroup {
	private int currentScreen;

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addScreen() {
		addView(new CellLayout(getContext(), null));
	}

	public int getScreenCount() {
		return getChildCount();
	}

	public CellLayout getScreenAt(int index) {
		return (CellLayout) getChildAt(index);
	}

	public void setCurrentScreen(int index) {
		// The index is clamped into range: with 3 screens, 5 becomes 2 and -1 becomes 0. With no
		// screens, the index becomes 0.
		currentScreen = Math.max(0, Math.min(index, getChildCount() - 1));
		// Before the first layout getWidth is 0, so an early call scrolls nowhere; onLayout
		// repeats the scroll once the width is known.
		scrollTo(currentScreen * getWidth(), 0);
	}

	/** Shows the screen before the current one, at once; false when the current one is the first. */
	public boolean scrollToPrevious(boolean animate) {
		if (currentScreen == 0) {
			return false;
		}
		setCurrentScreen(currentScreen - 1);
		return true;
	}

	/** Shows the screen after the current one, at once; false when the current one is the last. */
	public boolean scrollToNext(boolean animate) {
		if (currentScreen >= getChildCount() - 1) {
			return false;
		}
		setCurrentScreen(currentScreen + 1);
		return true;
	}

	/** Lets the screens and their views go. */
	public void release() {
		removeAllViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every screen is forced to exactly the workspace's measured size, whatever its own layout
		// parameters ask for.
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
			View child = getChildAt(i);
			// Screen i spans from i times the width to i plus one times the width. At 480 px wide,
			// screen 2 covers 960 to 1440.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Keeps the current screen in view whenever the width changes.
		scrollTo(currentScreen * width, 0);
	}
}
