/*
 * Dialog button handler that resumes the paused quiz activity and then tells it the quiz has
 * failed.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;

class DismissPersonListener implements DialogInterface.OnClickListener {

	final ChoosePersonActivity activity;

	DismissPersonListener(ChoosePersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.paused = false;
		activity.onQuizFailed();
	}
}
