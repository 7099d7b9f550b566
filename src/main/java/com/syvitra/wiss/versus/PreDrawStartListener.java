/*
 * Starts the matching screen's frame animation from the pre-draw callback; returning true lets the
 * frame draw.
 */
package com.syvitra.wiss.versus;

import android.view.ViewTreeObserver;

class PreDrawStartListener implements ViewTreeObserver.OnPreDrawListener {

	private final PkMatchActivity activity;

	PreDrawStartListener(PkMatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		activity.frameAnimation.start();
		return true;
	}
}
