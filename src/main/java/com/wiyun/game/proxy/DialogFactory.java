/*
 * Builds an AlertDialog whose buttons and cancel action remove the managed dialog by id, with the
 * button handlers also reporting to a DialogCallback.
 */
package com.wiyun.game.proxy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class DialogFactory {	
	public static Dialog createDialog(Context ctx, int dialog_id, int iconId, String title, String text, 
		int positiveId, int negativeId, DialogCallback listener) {
		AlertDialog.Builder b = new AlertDialog.Builder(ctx);
		// A zero resource id or a null string leaves that part out. The cancel listener is always
		// attached, even when there are no buttons.
		if (iconId != 0) {
			b.setIcon(iconId);
		}
		if (title != null) {
			b.setTitle(title);
		}
		if (text != null) {
			b.setMessage(text);
		} 
		if (positiveId != 0) {
			b.setPositiveButton(positiveId, new PositiveClickListener(ctx, dialog_id, listener));
		}
		if (negativeId != 0) {
			b.setNegativeButton(negativeId, new NegativeClickListener(ctx, dialog_id, listener));
		}
		b.setOnCancelListener(new CancelListener(ctx, dialog_id));
		return b.create();
	}
}
