/*
 * Confirm button of the draw error dialog; its click takes no further action.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;

class DrawErrorDialogListener implements
	DialogInterface.OnClickListener {

	final DrawHandler handler;

	DrawErrorDialogListener(DrawHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
