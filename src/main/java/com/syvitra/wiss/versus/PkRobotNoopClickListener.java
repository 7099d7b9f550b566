/*
 * View click listener with an empty body; clicks on its view do nothing.
 */
package com.syvitra.wiss.versus;

import android.view.View;

class PkRobotNoopClickListener implements View.OnClickListener {
	final PkRobotActivity activity;
	
	PkRobotNoopClickListener(PkRobotActivity v) {
		activity = v;
	}
	
	@Override
	public void onClick(View v) {
	}
}
