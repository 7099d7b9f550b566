/*
 * Shop button of the result dialogs: starts ShopActivity with the extra open set to 3, without
 * finishing the result activity.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.content.Intent;

import com.syvitra.wiss.ShopActivity;

class PkResultShopClickListener implements android.content.DialogInterface.OnClickListener {
	final PkResultActivity activity;

	PkResultShopClickListener(PkResultActivity v) {
		activity = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//显示道具商店界面
		Intent intent = new Intent(activity, ShopActivity.class);
		intent.putExtra("open", 3);
		activity.startActivity(intent);
	}
}
