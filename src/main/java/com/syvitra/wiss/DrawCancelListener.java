/*
 * Refuse button of the out-of-gold dialog; its click takes no action and starts no purchase.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;

class DrawCancelListener implements DialogInterface.OnClickListener {
	final DrawButtonClickListener buttonListener;
	
	DrawCancelListener(DrawButtonClickListener buttonListener) {
		super();
		this.buttonListener = buttonListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
