/*
 * Dialog button handler that finishes the HomeActivity it was built with, whatever the button
 * index, so the button it is attached to closes the home screen.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;

class ExitDialogListener implements android.content.DialogInterface.OnClickListener {
	final HomeActivity activity;

	ExitDialogListener(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		
	}
}
