/*
 * Captures what a view currently draws into a new bitmap.
 */
package com.syvitra.wiss.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapUtils {

	/** Draws the view, at its size, into a new bitmap. */
	public static Bitmap captureView(View view) {
		// The view must already be laid out; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
