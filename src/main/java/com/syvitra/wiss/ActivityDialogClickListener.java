/*
 * Click handler that plays the click sound, then builds and shows a new ActivityDialog over the
 * draw activity with the dialog style.
 */
package com.syvitra.wiss;

import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

class ActivityDialogClickListener implements View.OnClickListener {
	
	final DrawActivity activity;
	
	ActivityDialogClickListener(DrawActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playClickSound();
		ActivityDialog activityDialog = new ActivityDialog(activity, activity, R.style.dialog);
		activityDialog.show();
	}

}
