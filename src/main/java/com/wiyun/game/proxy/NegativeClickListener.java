/*
 * Negative-button handler that removes the managed dialog and then calls onNegativeClick. Both
 * happen only when the context is an Activity; with any other context the click does nothing here.
 */
package com.wiyun.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final int dialogId;
	private final DialogCallback listener;
	
	NegativeClickListener(final Context ctx, final int dialog_id, final DialogCallback listener) {
		this.context = ctx;
		this.dialogId = dialog_id;
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (context instanceof Activity) {
			((Activity)context).removeDialog(dialogId);
			if (listener != null) {
				listener.onNegativeClick(dialogId);
			}
		}
	}
}
