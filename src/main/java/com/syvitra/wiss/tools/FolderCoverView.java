/*
 * Draws one horizontal strip of a shared background bitmap at the rows it occupies in that bitmap,
 * plus an optional overlay, and slides the strip with a Scroller. animateTo starts a scroll, and
 * computeScroll moves scrollY on each frame until the Scroller finishes. release drops the
 * bitmaps, after which onDraw draws nothing.
 */
package com.syvitra.wiss.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.Scroller;

/**
 * One half of the folder cover: the strip [srcTop, srcTop + height) of the background, drawn at
 * its place, with an optional overlay image. animateTo scrolls the strip like Scroller.startScroll,
 * so a positive dy moves it up.
 */
public class FolderCoverView extends View {
	private Bitmap background;
	private Bitmap overlay;
	private final int srcTop, coverWidth, coverHeight, overlayX, overlayY;
	private final Scroller scroller;

	public FolderCoverView(Context context, Bitmap background, int srcTop, int width, int height,
			Bitmap overlay, int overlayX, int overlayY, int unused) {
		super(context);
		this.background = background;
		this.srcTop = srcTop;
		this.coverWidth = width;
		this.coverHeight = height;
		this.overlay = overlay;
		this.overlayX = overlayX;
		this.overlayY = overlayY;
		scroller = new Scroller(context);
	}

	public void animateTo(int startX, int startY, int dx, int dy, int duration) {
		// invalidate causes a draw pass, which calls computeScroll and starts the frame loop.
		scroller.startScroll(startX, startY, dx, dy, duration);
		invalidate();
	}

	/** The current vertical offset of the strip. */
	public int getScrollOffset() {
		return getScrollY();
	}

	/** Drops the bitmaps; their owner recycles them. */
	public void release() {
		background = null;
		overlay = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height counts from the bitmap's top so the strip lands on its own rows: srcTop 300
		// and height 200 give a 500-pixel view whose strip fills rows 300 to 499.
		setMeasuredDimension(coverWidth, srcTop + coverHeight);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// scrollTo shifts the drawn content, and postInvalidate asks for the next frame until
			// computeScrollOffset returns false.
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// After release the view draws nothing, so bitmaps the owner has recycled are never
		// touched here.
		if (background == null) {
			return;
		}
		// The same rectangle serves as source and target, so the strip is copied one to one
		// without scaling.
		Rect strip = new Rect(0, srcTop, coverWidth, srcTop + coverHeight);
		canvas.drawBitmap(background, strip, strip, null);
		if (overlay != null) {
			canvas.drawBitmap(overlay, overlayX, overlayY, null);
		}
	}
}
