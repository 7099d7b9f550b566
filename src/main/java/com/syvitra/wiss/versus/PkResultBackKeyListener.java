/*
 * Dialog key listener for the result screen that consumes only the search key; back and all other
 * keys fall through to the dialog.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PkResultBackKeyListener implements android.content.DialogInterface.OnKeyListener {
	final PkResultActivity activity;
	
	PkResultBackKeyListener(PkResultActivity v) {
		activity = v;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return (keyCode==KeyEvent.KEYCODE_SEARCH);
	}
}
