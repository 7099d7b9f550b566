/*
 * Click handler for option A in the robot match. It stops the countdown and disables all options,
 * then compares "a" with correctAnswer to colour the choice, play a sound and send the answer with
 * its result.
 */
package com.syvitra.wiss.versus;

import android.view.View;

import com.syvitra.wiss.R;
import com.syvitra.wiss.tools.SoundManager;

class OptionAClickListener2 implements View.OnClickListener {
    final PkRobotActivity activity;

    OptionAClickListener2(PkRobotActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // Cancelling and disabling come first so no second answer or timeout can run during this
        // click.
        activity.countdownTimer.cancel();
        activity.disableOptions();
        if ("a".equals(activity.correctAnswer)) { // Correct
            activity.optionA.setBackgroundResource(R.drawable.answerbgcorrect);
            SoundManager.getInstance().playCorrectSound();
            activity.countRight();
            // On a right answer the score and time are updated before the answer is sent with
            // "true".
            activity.updatePlayerTime();

            GameNetworkManager.getInstance().sendAnswer("a", "true", activity.questionIndex);
        } else {
            activity.optionA.setBackgroundResource(R.drawable.answerbgwrong);
            SoundManager.getInstance().playWrongSound();
            activity.correctOptionView.setBackgroundResource(R.drawable.answerbgcorrect);
            // Message 102 is queued with a 500 ms delay, so the wrong and correct highlights stay
            // visible before the turn ends.
            activity.handler.sendEmptyMessageDelayed(102, 500L);

            GameNetworkManager.getInstance().sendAnswer("a", "false", activity.questionIndex);
        }
    }
};
