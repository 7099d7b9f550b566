/*
 * Dialog key listener for the robot match that consumes only the search key; back and other keys
 * reach the dialog.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PkRobotBackKeyListener implements android.content.DialogInterface.OnKeyListener {
	final PkRobotActivity activity;
	
	PkRobotBackKeyListener(PkRobotActivity v) {
		activity = v;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return (keyCode==KeyEvent.KEYCODE_SEARCH);
	}
}
