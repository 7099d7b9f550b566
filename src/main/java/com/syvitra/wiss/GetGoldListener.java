/*
 * "Get gold" button of the out-of-gold dialog; it records an analytics event and opens
 * ShopActivity with the extra "open" set to 3.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;
import android.content.Intent;

class GetGoldListener implements DialogInterface.OnClickListener {
	
	final DrawButtonClickListener buttonListener;
	
	GetGoldListener(DrawButtonClickListener buttonListener) {
		super();
		this.buttonListener = buttonListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		com.umeng.analytics.MobclickAgent.onEvent(buttonListener.activity, "draw_get_gold");
		// The activity is reached through the draw button listener that built the dialog.
		Intent intent = new Intent(buttonListener.activity, ShopActivity.class);
		intent.putExtra("open", 3);
		buttonListener.activity.startActivity(intent);
	}

}
