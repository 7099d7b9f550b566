/*
 * Dialog button handler that holds a HomeActivity; its onClick takes no action, whichever button
 * index it receives.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;

class EmptyDialogListener implements android.content.DialogInterface.OnClickListener {
	final HomeActivity activity;

	EmptyDialogListener(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
		
	}

}
