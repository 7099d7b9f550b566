/*
 * Drives the per-question countdown for ChoosePersonActivity, reading and changing the activity's
 * fields directly and keeping no state of its own beyond that reference. Each tick writes the
 * remaining time as seconds and hundredths to the avatar label chosen by optionsEnabled. On even
 * questionIndex values past 20 percent it marks the selected option right and plays a sound once,
 * and past 23 percent it pauses and hands control back to the activity. On finish, an odd
 * questionIndex with no lifeline used yet gets a timeout tip dialog.
 */
package com.syvitra.wiss;

import com.syvitra.wiss.tools.CountdownTimer;
import com.syvitra.wiss.tools.SoundManager;

class ChoosePersonCountDownTimer extends CountdownTimer {

    /**
     * Activity whose fields this timer reads and changes on every tick.
     */
    final ChoosePersonActivity activity;

    ChoosePersonCountDownTimer(ChoosePersonActivity activity, long millisInFuture,
                               long interval) {
        super(millisInFuture, interval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // lifelineUsed is set before the dialog, so a repeated finish callback skips the dialog.
        if (!activity.lifelineUsed) {
            if ((activity.questionIndex % 2 == 1)) {
                activity.lifelineUsed = true;
                activity.showTipDialog("哎呀，时间到了");
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished, int percent) {
        if (activity.optionsEnabled) {
            // Format example: 5230 ms remaining gives 5230 / 1000 = 5 and (5230 % 1000) / 10 = 23,
            // shown as 05:23.
            activity.leftAvatarLabel
                    .setText(String.format("%02d:%02d", millisUntilFinished / 1000,
                            (millisUntilFinished % 1000) / 10));
        } else {
            activity.rightAvatarLabel
                    .setText(String.format("%02d:%02d", millisUntilFinished / 1000,
                            (millisUntilFinished % 1000) / 10));
        }

        if (percent > 20 && ((activity.questionIndex % 2) == 0)) {
            // timeoutHandled makes the marking and sound happen once, even though onTick keeps
            // firing while percent stays above 20.
            if (!activity.timeoutHandled) {
                activity.timeoutHandled = true;
                if (activity.lastQuestionShown) {
                    if (!"a".equals(activity.correctAnswer)) {
                        activity.optionA.setBackgroundResource(R.drawable.wrong);
                    } else if (!"b".equals(activity.correctAnswer)) {
                        activity.optionB.setBackgroundResource(R.drawable.wrong);
                    } else if (!"c".equals(activity.correctAnswer)) {
                        activity.optionC.setBackgroundResource(R.drawable.wrong);
                    } else if (!"d".equals(activity.correctAnswer)) {
                        activity.optionD.setBackgroundResource(R.drawable.wrong);
                    }
                    SoundManager.getInstance().playWrong();
                } else {
                    SoundManager.getInstance().playCorrect();
                }
            }

            // This runs on every tick above 20 percent, outside the once-only guard above.
            activity.selectedOption.setBackgroundResource(R.drawable.right);
            // Past 23 percent the countdown is paused, then nextQuestion runs when
            // lastQuestionShown is set and slideBackAvatars runs otherwise.
            if (percent > 23) {
                activity.countDownTimer.pause();
                if (activity.lastQuestionShown) {
                    activity.nextQuestion();
                } else {
                    activity.slideBackAvatars();
                }
            }
        }
    }
}
