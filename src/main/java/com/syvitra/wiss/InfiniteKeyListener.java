/*
 * Dialog key listener that consumes the search key by returning true, so the dialog ignores it.
 * Every other key returns false and gets the default handling.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;
import android.view.KeyEvent;

class InfiniteKeyListener implements android.content.DialogInterface.OnKeyListener {
	final InfiniteActivity activity;

	InfiniteKeyListener(InfiniteActivity infiniteactivity) {
		super();
		activity = infiniteactivity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
		{
		    return true;    
		}
		else
		{
		    return false;
		}
	}

}
