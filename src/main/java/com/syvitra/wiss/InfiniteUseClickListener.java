/*
 * Use button for the Qu item in infinite mode, which spends one Qu from PlayerData. On success it
 * plays the item sound, shakes the wrong options, shows the new count, disables the button and
 * raises a persisted use counter that unlocks achievements at exact totals. With no Qu left it
 * shows a message dialog instead.
 */
package com.syvitra.wiss;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

class InfiniteUseClickListener implements android.view.View.OnClickListener {
	final InfiniteActivity activity;

	InfiniteUseClickListener(InfiniteActivity infiniteactivity) {
		super();
		activity = infiniteactivity;
	}

	@Override
	public void onClick(View view) {
		com.umeng.analytics.MobclickAgent.onEvent(activity, "qu_infinite");
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext());	
		// spendQu changes only the in-memory count; PlayerData.save must run elsewhere for the
		// lower count to persist.
		if(PlayerData.getInstance().spendQu(1)){
			SoundManager.getInstance().playUseItem();
			activity.shakeWrongOptions();
			int total = PlayerData.getInstance().getQuCount();
			activity.reviveCount.setText("x " + total);
			activity.reviveButton.setEnabled(false);
			// The counter grows only on successful uses. A stored 4 becomes 5 here, matches the
			// first case and is saved as 5, so later uses never hit that case again.
			int quused = prefs.getInt("quused", 0) + 1;
			// unlock achievements after 5, 10 and 20 uses
			switch (quused) {
			case 5:
				com.wiyun.game.WiGame.unlockAchievement("44fc7e2eef869931");
				break;
			case 10:
				com.wiyun.game.WiGame.unlockAchievement("d17da5343ae82de5");
				break;
			case 20:
				com.wiyun.game.WiGame.unlockAchievement("f46e9a8963d7dc1c");
				break;
			}
			prefs.edit().putInt("quused", quused).commit();
		}
		else 
		{
			activity.showMessageDialog("哎呀，去错权用完了~");
		}
	}
}
