/*
 * Leaderboard button: stops SoundManager playback first, then opens the WiGame leaderboard for the
 * fixed id string WIYUN_APP_ID.
 */
package com.syvitra.wiss.versus;

import android.view.View;

import com.wiyun.game.WiGame;
import com.syvitra.wiss.tools.SoundManager;

class PkResultWiyunClickListener implements View.OnClickListener {
	final PkResultActivity activity;

	PkResultWiyunClickListener(PkResultActivity v) {
		activity = v;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().stop();
		WiGame.openLeaderboard("WIYUN_APP_ID");
	}
}
