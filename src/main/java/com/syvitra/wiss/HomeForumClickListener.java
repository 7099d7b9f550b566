/*
 * Home-screen forum button: it logs the "luntan" analytics event, plays the click sound, then
 * opens the WiGame forum view.
 */
package com.syvitra.wiss;

import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

class HomeForumClickListener implements android.view.View.OnClickListener {
	final HomeActivity activity;

	HomeForumClickListener(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}

	@Override
	public void onClick(View view) {
		com.umeng.analytics.MobclickAgent.onEvent(activity, "luntan");
		SoundManager.getInstance().playClick();
		com.wiyun.game.WiGame.openForum();
		
	}

}
