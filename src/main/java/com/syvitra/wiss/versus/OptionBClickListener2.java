/*
 * Option B version of OptionAClickListener2. It stops the countdown, disables the options, checks
 * "b" against correctAnswer, colours the choice, plays a sound and reports the answer.
 */
package com.syvitra.wiss.versus;

import android.view.View;

import com.syvitra.wiss.R;
import com.syvitra.wiss.tools.SoundManager;

class OptionBClickListener2 implements View.OnClickListener {
    final PkRobotActivity activity;

    OptionBClickListener2(PkRobotActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // Cancelling the countdown and disabling the options first stops a second answer or a
        // timeout from running during this click.
        activity.countdownTimer.cancel();
        activity.disableOptions();
        if ("b".equals(activity.correctAnswer)) { // Correct
            activity.optionB.setBackgroundResource(R.drawable.answerbgcorrect);
            SoundManager.getInstance().playCorrectSound();
            activity.countRight();
            activity.updatePlayerTime();
            GameNetworkManager.getInstance().sendAnswer("b", "true", activity.questionIndex);
        } else {
            activity.optionB.setBackgroundResource(R.drawable.answerbgwrong);
            SoundManager.getInstance().playWrongSound();
            activity.correctOptionView.setBackgroundResource(R.drawable.answerbgcorrect);
            // A wrong pick shows red on B and green on the right option for 500 ms, then message
            // 102 ends the turn.
            activity.handler.sendEmptyMessageDelayed(102, 500L);
            GameNetworkManager.getInstance().sendAnswer("b", "false", activity.questionIndex);
        }
    }
};
