/*
 * Dialog key listener that consumes only the search key. Every other key, back included, returns
 * false and gets the dialog's default handling.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PkMatchBackKeyListener implements android.content.DialogInterface.OnKeyListener {
	final PkMatchActivity activity;
	
	PkMatchBackKeyListener(PkMatchActivity v) {
		activity = v;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return (keyCode==KeyEvent.KEYCODE_SEARCH);
	}
}
