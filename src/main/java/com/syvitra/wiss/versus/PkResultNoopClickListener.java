/*
 * Dialog click listener with an empty onClick, so a button given it performs no action of its own.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;

class PkResultNoopClickListener implements android.content.DialogInterface.OnClickListener {
	final PkResultActivity activity;
	
	PkResultNoopClickListener(PkResultActivity v) {
		activity = v;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
