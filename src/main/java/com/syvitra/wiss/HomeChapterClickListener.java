/*
 * Home-screen button that logs the "chuangguan" analytics event, plays the click sound and starts
 * ChooseModeActivity. The home activity is not finished, so it stays in the back stack.
 */
package com.syvitra.wiss;

import android.content.Intent;
import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

class HomeChapterClickListener implements android.view.View.OnClickListener {
	final HomeActivity activity;

	HomeChapterClickListener(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}

	@Override
	public void onClick(View view) {
		com.umeng.analytics.MobclickAgent.onEvent(activity, "chuangguan");
		SoundManager.getInstance().playClick();
		Intent intent = new Intent(activity, ChooseModeActivity.class);
		activity.startActivity(intent);
	}
}
