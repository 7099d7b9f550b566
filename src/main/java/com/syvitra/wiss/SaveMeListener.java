/*
 * Dialog button handler for the save-me choice. It records an analytics event, unpauses the
 * activity and tries to pay 2 mian. If the payment works, it marks the chosen option wrong,
 * advances the wrong streak, counts the save toward achievements and slides out the avatars.
 * Otherwise it shows a tip that there are not enough.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syvitra.wiss.tools.SoundManager;

class SaveMeListener implements DialogInterface.OnClickListener {

    final ChoosePersonActivity activity;

    SaveMeListener(ChoosePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        com.umeng.analytics.MobclickAgent.onEvent(activity.context, "save_me_normal");
        activity.paused = false;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // Every step in the branch below depends on spendMian(2) returning true; when it returns
        // false, only the tip dialog is shown.
        boolean spended = PlayerData.getInstance().spendMian(2);
        if (spended) {
            activity.selectedOption.setBackgroundResource(R.drawable.modebg_answer_wrong);
            SoundManager.getInstance().playWrongSound();
            activity.onWrongStreak();

            // Running total of saves, kept in default preferences. A new total of exactly 1, 3 or
            // 8 unlocks an achievement; other totals unlock none.
            int count = prefs.getInt("saveused", 0) + 1;
            switch (count) {
                case 1:
                    com.wiyun.game.WiGame.unlockAchievement("5439134c769e4ea2");
                    break;
                case 3:
                    com.wiyun.game.WiGame.unlockAchievement("22c232417dc54b64");
                    break;
                case 8:
                    com.wiyun.game.WiGame.unlockAchievement("ef4968f2a7386bf7");
                    break;
            }

            prefs.edit().putInt("saveused", count).commit();

            com.wiyun.game.WiGame.unlockAchievement("5439134c769e4ea2");
            activity.slideOutAvatars();
            // The label is refreshed after spending so it shows the reduced balance.
            activity.mianCountText.setText("x " + PlayerData.getInstance().getMianCount());
        } else
            activity.showTipDialog("哎呀，免答不够用了~");
    }
}
