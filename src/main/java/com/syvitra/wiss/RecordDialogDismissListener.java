/*
 * Close image of RecordDialog; it dismisses that dialog.
 */
package com.syvitra.wiss;

import android.view.View;

class RecordDialogDismissListener implements View.OnClickListener {
	
	final RecordDialog dialog;
	
	RecordDialogDismissListener(RecordDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
