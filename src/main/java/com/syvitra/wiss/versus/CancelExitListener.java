/*
 * Dialog key listener that consumes the search key and passes every other key on.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelExitListener implements DialogInterface.OnKeyListener {

	final PkActivity activity;

	CancelExitListener(PkActivity parent) {
		activity = parent;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// swallow the search key so it does not dismiss the dialog
			return true;
		}
		// Returning false leaves other keys, including back, to the dialog's normal handling.
		return false;
	}

}
