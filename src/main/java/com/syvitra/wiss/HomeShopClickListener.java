/*
 * Home-screen shop button that logs the "shangdian" analytics event, plays the click sound and
 * starts ShopActivity. The home activity is not finished, so returning from the shop lands back on
 * it.
 */
package com.syvitra.wiss;

import android.content.Intent;
import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

class HomeShopClickListener implements android.view.View.OnClickListener {
	final HomeActivity activity;

	HomeShopClickListener(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}

	@Override
	public void onClick(View view) {
		com.umeng.analytics.MobclickAgent.onEvent(activity, "shangdian");
		SoundManager.getInstance().playClick();
		Intent intent = new Intent(activity, ShopActivity.class);
		activity.startActivity(intent);
	}
}
