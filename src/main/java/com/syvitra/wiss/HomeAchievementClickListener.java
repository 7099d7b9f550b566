/*
 * Home-screen achievements button: it logs the "chengjiu" analytics event, plays the click sound,
 * then opens the WiGame achievements view.
 */
package com.syvitra.wiss;

import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

class HomeAchievementClickListener implements android.view.View.OnClickListener {
	final HomeActivity activity;

	HomeAchievementClickListener(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}

	@Override
	public void onClick(View view) {
		com.umeng.analytics.MobclickAgent.onEvent(activity, "chengjiu");
		SoundManager.getInstance().playClick();
		com.wiyun.game.WiGame.openAchievements();
	}

}
