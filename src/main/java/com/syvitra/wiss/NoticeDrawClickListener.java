/*
 * Draw button on the notice popup that starts DrawActivity from the dialog's homeActivity. The
 * popup is not dismissed here.
 */
package com.syvitra.wiss;

import android.content.Intent;
import android.view.View;

class NoticeDrawClickListener implements android.view.View.OnClickListener {
	final NoticeDialog dialog;

	NoticeDrawClickListener(final NoticeDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(dialog.homeActivity, DrawActivity.class);
		this.dialog.homeActivity.startActivity(intent);
	}
}
