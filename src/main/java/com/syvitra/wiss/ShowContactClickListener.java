/*
 * Plays the click sound and shows the contact dialog that RecordDialog.onCreate built before
 * attaching this listener.
 */
package com.syvitra.wiss;

import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

class ShowContactClickListener implements View.OnClickListener {
	
	final RecordDialog dialog;
	
	ShowContactClickListener(RecordDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playClickSound();
		dialog.contactDialog.show();
	}

}
