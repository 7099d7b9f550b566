/*
 * Plays the click sound and opens a new RecordDialog over the draw activity, so each click reloads
 * and resyncs the records.
 */
package com.syvitra.wiss;

import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

class RecordDialogClickListener implements View.OnClickListener {
	
	final DrawActivity activity;
	
	RecordDialogClickListener(DrawActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playClickSound();
		RecordDialog browseDialog = new RecordDialog(activity, R.style.dialog);
		browseDialog.show();
	}

}
