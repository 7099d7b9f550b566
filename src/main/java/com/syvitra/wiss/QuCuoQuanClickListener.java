/*
 * Spends one pass that removes wrong options. It plays a sound, fades out the wrong answers,
 * updates the count and disables the button. It then counts lifetime uses toward achievements.
 */
package com.syvitra.wiss;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.wiyun.game.WiGame;
import com.syvitra.wiss.tools.SoundManager;

class QuCuoQuanClickListener implements View.OnClickListener {
	
	final ChoosePersonActivity activity;
	
	QuCuoQuanClickListener(ChoosePersonActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		com.umeng.analytics.MobclickAgent.onEvent(activity.context, "qucuoquan");
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		// If no pass is left, spending fails and only a tip dialog appears.
		boolean result = PlayerData.getInstance().spendQu(1);
		if (result) {
			SoundManager.getInstance().playEliminateSound();
			activity.fadeOutWrongOptions();
			activity.quCountText.setText("x " + PlayerData.getInstance().getQuCount());
			activity.quButton.setEnabled(false);
			int number = settings.getInt("quused", 0);
			number++;
			// Matches are exact, so each achievement unlocks once as the count rises: at the 5th,
			// 10th and 20th use.
			switch (number) {
			case 5:
				WiGame.unlockAchievement("44fc7e2eef869931");
				break;
			case 10:
				WiGame.unlockAchievement("d17da5343ae82de5");
				break;
			case 20:
				WiGame.unlockAchievement("f46e9a8963d7dc1c");
				break;
			}
			// Saved after the check, so the next use starts one higher.
			settings.edit().putInt("quused", number).commit();
		} else {
			activity.showTipDialog("哎呀，去错权用完了~");
		}
	}

}
