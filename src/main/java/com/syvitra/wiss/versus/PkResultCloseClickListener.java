/*
 * Dialog button handler that finishes the result activity, whichever dialog or button index it is
 * attached to.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;

class PkResultCloseClickListener implements android.content.DialogInterface.OnClickListener {
	final PkResultActivity activity;
	
	PkResultCloseClickListener(PkResultActivity v) {
		activity = v;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
