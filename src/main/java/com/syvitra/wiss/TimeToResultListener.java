/*
 * When the closing animation ends, passes the timed round's correct count, wrong count and score
 * to TimeResultActivity as the extras right, wrong and score. It then finishes TimeActivity, so
 * pressing back does not return to the finished round.
 */
package com.syvitra.wiss;

import android.content.Intent;
import android.view.animation.Animation;

class TimeToResultListener implements Animation.AnimationListener {

    final TimeActivity activity;

    TimeToResultListener(TimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intent intent = new Intent(activity, TimeResultActivity.class);
        intent.putExtra("right", activity.correctCount);
        intent.putExtra("wrong", activity.wrongCount);
        intent.putExtra("score", activity.score);

        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
