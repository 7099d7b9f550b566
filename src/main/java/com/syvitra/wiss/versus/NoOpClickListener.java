package com.syvitra.wiss.versus;

import android.content.DialogInterface;

/**
 * Dialog button handler that takes no action of its own when clicked.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {

	private final PkMatchActivity activity;

	NoOpClickListener(PkMatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// NO-OP
	}
}
