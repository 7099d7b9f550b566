/*
 * Home-screen settings button that logs the "shezhi" analytics event and plays the click sound. It
 * then opens an InfoPanel with the MyDialog style and hands it the home activity's mediaPlayer.
 */
package com.syvitra.wiss;

import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

class HomeSettingsClickListener implements android.view.View.OnClickListener {
	final HomeActivity activity;

	HomeSettingsClickListener(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}

	@Override
	public void onClick(View view) {
		com.umeng.analytics.MobclickAgent.onEvent(activity, "shezhi");
		SoundManager.getInstance().playClick();
		InfoPanel sp = new InfoPanel(activity, R.style.MyDialog);
		sp.setMediaPlayer(activity.mediaPlayer);
		sp.show();
	}
}
