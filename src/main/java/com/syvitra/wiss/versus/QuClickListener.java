/*
 * Click handler for the Qu item in the robot match. If PlayerData lets one be spent, it plays the
 * sound, reports the item use over the network, has the activity animate the other options,
 * refreshes the count label, disables the item and counts lifetime uses toward achievements.
 * Otherwise it shows a message. Unlike MianClickListener, it leaves the countdown running and
 * sends no answer.
 */
package com.syvitra.wiss.versus;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.wiyun.game.WiGame;
import com.syvitra.wiss.PlayerData;
import com.syvitra.wiss.tools.SoundManager;

class QuClickListener implements View.OnClickListener {
    final PkRobotActivity activity;

    QuClickListener(PkRobotActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

        // Only a successful spendQu changes anything; with none left, only the message appears.
        if (PlayerData.getInstance().spendQu(1)) {
            SoundManager.getInstance().playQuSound();

            GameNetworkManager.getInstance().sendUseItem("Qu");
            activity.animateOtherOptions();

            activity.ticketCountText.setText("x " + PlayerData.getInstance().getQuCount());
            // Disabling the layout blocks further Qu clicks.
            activity.ticketLayout.setEnabled(false);

            // A lifetime use count kept in preferences; WiGame.unlockAchievement is called only when it reaches
            // exactly 5, 10 or 20.
            int used = settings.getInt("quused", 0);
            used++;
            switch (used) {
                case 5:
                    WiGame.unlockAchievement("44fc7e2eef869931");
                    break;
                case 10:
                    WiGame.unlockAchievement("d17da5343ae82de5");
                    break;
                case 20:
                    WiGame.unlockAchievement("f46e9a8963d7dc1c");
                    break;
                default:
                    break;
            }
            // The stored count keeps rising past 20, so each achievement call is made only once.
            settings.edit().putInt("quused", used).commit();
        } else {
            activity.showMessage("哎呀，去错权用完了~");
        }
    }
};
