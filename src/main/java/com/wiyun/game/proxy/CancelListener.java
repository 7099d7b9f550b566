/*
 * Handles a cancelled dialog from DialogFactory by removing the managed dialog from its Activity,
 * so the next showDialog with that id builds it anew.
 */
package com.wiyun.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	private final Context context;
	private final int dialogId;
	
	CancelListener(final Context ctx, final int dialog_id) {
		this.context = ctx;
		this.dialogId = dialog_id;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {			
		if (context instanceof Activity) {
			((Activity)context).removeDialog(dialogId);
		}
	}
}
