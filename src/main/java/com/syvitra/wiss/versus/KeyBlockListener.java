/*
 * Key filter for the match-timeout dialog that consumes only the search key; back and every other
 * key pass through to default handling.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyBlockListener implements DialogInterface.OnKeyListener {
	
	private final MatchTimeoutTimer timer;

	KeyBlockListener(MatchTimeoutTimer matchTimer) {
		timer = matchTimer;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}

}
