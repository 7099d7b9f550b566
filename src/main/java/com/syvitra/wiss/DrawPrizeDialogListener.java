/*
 * Confirm button of the drawn-number dialog; its click takes no further action.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;

class DrawPrizeDialogListener implements DialogInterface.OnClickListener {
	final DrawScrollListener drawListener;
	
	DrawPrizeDialogListener(DrawScrollListener drawListener) {
		super();
		this.drawListener = drawListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
