/*
 * Rescue-dialog button that clears dialogShowing and resumes the activity's timer. If the run had
 * already ended through timeUp or wrongAnswer, it then shows the result overlay.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;

class InfiniteRetryClickListener implements android.content.DialogInterface.OnClickListener {
	final InfiniteActivity activity;

	InfiniteRetryClickListener(InfiniteActivity infiniteactivity) {
		super();
		activity = infiniteactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialogShowing = false;
		activity.timer.resume();
		if (activity.timeUp) {
			activity.showResultOverlay();
		} else if (activity.wrongAnswer ) {
			activity.showResultOverlay();
		}
	}

}
