/*
 * Click handler for the Mian item in the robot match. When PlayerData lets one be spent, it stops
 * the countdown, marks the correct option, counts the question as right, reports the item use and
 * the answer over the network, refreshes the time and count label, and disables the item. It also
 * counts lifetime uses toward achievements. Otherwise it shows a message.
 */
package com.syvitra.wiss.versus;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.wiyun.game.WiGame;
import com.syvitra.wiss.PlayerData;
import com.syvitra.wiss.R;
import com.syvitra.wiss.tools.SoundManager;

class MianClickListener implements View.OnClickListener {
    final PkRobotActivity activity;

    MianClickListener(PkRobotActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

        // The return value of spendMian picks the branch; with none left, no timer, score or
        // network state changes.
        if (PlayerData.getInstance().spendMian(1)) {
            activity.countdownTimer.cancel();
            activity.correctOptionView.setBackgroundResource(R.drawable.answerbgcorrect);
            SoundManager.getInstance().playMianSound();
            activity.countRight();

            // The item use is sent before the answer, which is reported as "mian" with "true" for
            // the current questionIndex.
            GameNetworkManager.getInstance().sendUseItem("Mian");
            GameNetworkManager.getInstance().sendAnswer("mian", "true", activity.questionIndex);

            activity.updatePlayerTime();

            activity.coinCountText.setText("x " + PlayerData.getInstance().getMianCount());
            // Disabling the layout blocks further clicks on this item.
            activity.coinLayout.setEnabled(false);

            // A lifetime use count kept in preferences; WiGame.unlockAchievement is called only when it reaches
            // exactly 3, 6 or 10.
            int used = settings.getInt("mianused", 0);
            used++;
            switch (used) {
                case 3:
                    WiGame.unlockAchievement("87ed8e69a60372c3");
                    break;
                case 6:
                    WiGame.unlockAchievement("8848b1ef4b23f3ea");
                    break;
                case 10:
                    WiGame.unlockAchievement("e029670cc31ce11f");
                    break;
                default:
                    break;
            }
            // commit writes the value synchronously; the count keeps rising past 10, so each
            // achievement call is made once.
            settings.edit().putInt("mianused", used).commit();
        } else {
            activity.showMessage("哎呀，免答权用完了~");
        }
    }
};
