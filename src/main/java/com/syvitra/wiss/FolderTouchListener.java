/*
 * Turns the first touch on the folder cover into a single call to the activity's closeFolder.
 */
package com.syvitra.wiss;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on the folder's top cover: closes the folder once.
 */
class FolderTouchListener implements View.OnTouchListener {

	final ChooseDateActivity activity;

	FolderTouchListener(ChooseDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Clearing interactive before closeFolder means later touches skip the close, including
		// the rest of the same gesture. Every event is consumed either way.
		if (activity.interactive) {
			activity.interactive = false;
			activity.closeFolder();
		}
		return true;
	}
}
