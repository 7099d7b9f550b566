/*
 * Scores a tap on option B of the timed quiz against activity.answer, after disabling the options.
 * A match marks B right, records it and shows the next question at once. A miss marks B wrong and
 * shows correctView as right; a null answer also counts as a miss.
 */
package com.syvitra.wiss;

import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

/**
 * 点击B选项时的监听器
 *
 */
class TimeOptionBListener implements View.OnClickListener {

    final TimeActivity activity;

    TimeOptionBListener(TimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.disableOptions();
        if ("b".equals(activity.answer)) {
            activity.optionBView.setBackgroundResource(R.drawable.right);
            SoundManager.getInstance().playCorrect();
            activity.onCorrectAnswer();
            activity.showNextQuestion();
        } else {
            activity.optionBView.setBackgroundResource(R.drawable.wrong);
            SoundManager.getInstance().playWrong();
            activity.correctView.setBackgroundResource(R.drawable.right);
            activity.onWrongAnswer();
            // After a miss, the next step waits for message 102, posted with a 500 ms delay.
            activity.handler.sendEmptyMessageDelayed(102, 500);
        }
    }
}
