/*
 * Close button on the notice popup; it dismisses the NoticeDialog passed in at construction.
 */
package com.syvitra.wiss;

import android.view.View;

class NoticeCloseClickListener implements android.view.View.OnClickListener {
	final NoticeDialog dialog;

	NoticeCloseClickListener(final NoticeDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
