/*
 * Spends one skip pass on the current question. It stops the countdown, marks the chosen option,
 * scores the answer as correct, slides the avatars out, updates the count and disables the button.
 * It then counts lifetime uses toward achievements.
 */
package com.syvitra.wiss;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.wiyun.game.WiGame;
import com.syvitra.wiss.tools.SoundManager;

class MianQuanClickListener implements View.OnClickListener {
	
	final ChoosePersonActivity activity;
	
	MianQuanClickListener(ChoosePersonActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		com.umeng.analytics.MobclickAgent.onEvent(activity.context, "miandaquan");
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		// If no pass is left, spending fails and only a tip dialog appears.
		boolean result = PlayerData.getInstance().spendMian(1);
		if (result) {
			activity.countDownTimer.cancel();
			activity.selectedOption.setBackgroundResource(R.drawable.freeknivesdesign);
			SoundManager.getInstance().playSkipSound();
			activity.onCorrectStreak();
			
			activity.slideOutAvatars();
			
			activity.mianCountText.setText("x " + PlayerData.getInstance().getMianCount());
			activity.mianButton.setEnabled(false);
			int number = settings.getInt("mianused", 0);
			number++;
			// Matches are exact, so each achievement unlocks once as the count rises: at the 3rd,
			// 6th and 10th use.
			switch (number) {
			case 3:
				WiGame.unlockAchievement("87ed8e69a60372c3");
				break;
			case 6:
				WiGame.unlockAchievement("8848b1ef4b23f3ea");
				break;
			case 10:
				WiGame.unlockAchievement("e029670cc31ce11f");
				break;
			}
			// The count is saved after the check, so the next use starts one higher.
			settings.edit().putInt("mianused", number).commit();
		} else {
			activity.showTipDialog("哎呀，免答权用完了~");
		}
	}

}
