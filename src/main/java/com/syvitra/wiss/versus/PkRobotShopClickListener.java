/*
 * Shop button in the robot match: starts ShopActivity with no extras, unlike the result screen's
 * shop button, which passes open=3.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.content.Intent;

import com.syvitra.wiss.ShopActivity;

class PkRobotShopClickListener implements android.content.DialogInterface.OnClickListener {
	final PkRobotActivity activity;
	
	PkRobotShopClickListener(PkRobotActivity v) {
		activity = v;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//显示道具商店界面
		Intent intent = new Intent(activity, ShopActivity.class);
		activity.startActivity(intent);
	}
}
