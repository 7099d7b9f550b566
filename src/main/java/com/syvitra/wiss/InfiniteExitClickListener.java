/*
 * Dialog button that clears the activity's dialogShowing flag and then shows the result overlay,
 * ending the run from the dialog.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;

class InfiniteExitClickListener implements android.content.DialogInterface.OnClickListener {
	final InfiniteActivity activity;

	InfiniteExitClickListener(InfiniteActivity infiniteactivity) {
		super();
		activity = infiniteactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialogShowing = false;
		activity.showResultOverlay();
	}

}
