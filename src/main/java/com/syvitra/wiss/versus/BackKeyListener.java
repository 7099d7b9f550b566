/*
 * Dialog key filter that consumes only the search key, so back and every other key keep their
 * normal dialog handling.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

	private final PkMatchActivity activity;

	BackKeyListener(PkMatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
