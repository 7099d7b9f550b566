/*
 * Scores a tap on option A of the timed quiz against activity.answer, after disabling the options.
 * A match marks A right, records it and shows the next question at once. A miss marks A wrong and
 * shows correctView as right; a null answer also counts as a miss.
 */
package com.syvitra.wiss;

import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

/**
 * 点击A选项时的监听器
 *
 */
class TimeOptionAListener implements View.OnClickListener {

    final TimeActivity activity;

    TimeOptionAListener(TimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.disableOptions();
        if ("a".equals(activity.answer)) {
            activity.optionAView.setBackgroundResource(R.drawable.right);
            SoundManager.getInstance().playCorrect();
            activity.onCorrectAnswer();
            activity.showNextQuestion();
        } else {
            activity.optionAView.setBackgroundResource(R.drawable.wrong);
            SoundManager.getInstance().playWrong();
            activity.correctView.setBackgroundResource(R.drawable.right);
            activity.onWrongAnswer();
            // After a miss, the next step waits for message 102, posted with a 500 ms delay.
            activity.handler.sendEmptyMessageDelayed(102, 500);
        }
    }
}
