/*
 * Home-screen leaderboard button: it logs the "paihang" analytics event, plays the click sound,
 * then opens the WiGame leaderboards view.
 */
package com.syvitra.wiss;

import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

class HomeRankClickListener implements android.view.View.OnClickListener {
	final HomeActivity activity;

	HomeRankClickListener(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}

	@Override
	public void onClick(View view) {
		com.umeng.analytics.MobclickAgent.onEvent(activity, "paihang");
		SoundManager.getInstance().playClick();
		com.wiyun.game.WiGame.openLeaderboards();
		
	}
}
