/*
 * Button handler for the tip dialog that HomeDrawClickListener shows when the draw event is not
 * active; its onClick takes no action.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;

class DrawTipClickListener implements android.content.DialogInterface.OnClickListener {
	final HomeDrawClickListener listener;

	DrawTipClickListener(HomeDrawClickListener homedrawclicklistener) {
		super();
		listener = homedrawclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
		
	}
}
