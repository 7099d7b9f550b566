/*
 * Exit button of the match dialog: pauses the activity's countdown, then finishes the activity.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;

class PkMatchExitListener implements android.content.DialogInterface.OnClickListener {
	final PkMatchActivity activity;
	
	PkMatchExitListener(PkMatchActivity v) {
		activity = v;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The null check lets exit run before any countdown exists.
		if (activity.countdown != null) {
			activity.countdown.pause();
		}
		activity.finish();
	}
}
