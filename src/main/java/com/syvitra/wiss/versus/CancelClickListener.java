/*
 * Click handler that only closes the manual input dialog, sending nothing.
 */
package com.syvitra.wiss.versus;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	private final ManualInputDialog dialog;

	CancelClickListener(ManualInputDialog inputDialog) {
		dialog = inputDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
