/*
 * Click handler for the close image of ActivityDialog; it dismisses that dialog.
 */
package com.syvitra.wiss;

import android.view.View;

class ActivityDialogDismissListener implements View.OnClickListener {
	final ActivityDialog dialog;
	
	ActivityDialogDismissListener(ActivityDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
