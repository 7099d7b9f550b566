/*
 * Key listener for the rematch dialog that consumes only the search key. Because that dialog is
 * non-cancelable, back does not dismiss it either.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PkResultRematchKeyListener implements android.content.DialogInterface.OnKeyListener {
	final PkResultHandler owner;
	
	PkResultRematchKeyListener(PkResultHandler handler) {
		owner = handler;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return (keyCode==KeyEvent.KEYCODE_SEARCH);
	}
}
