/*
 * Close button of the contact form; it dismisses RecordDialog's contact dialog, and does nothing
 * if that dialog has not been built yet.
 */
package com.syvitra.wiss;

import android.view.View;

class ContactDialogCloseListener implements View.OnClickListener {
	final RecordDialog dialog;
	
	ContactDialogCloseListener(RecordDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.contactDialog != null) {
			dialog.contactDialog.dismiss();
		}
	}

}
