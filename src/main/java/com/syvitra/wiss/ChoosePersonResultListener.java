/*
 * Runs when the result animation ends and either ends the session in NormalResultActivity or shows
 * the next result view. It first adds questionIndex / 2 to rightCount. When finished is set, only
 * optionIndex 9 ends the session, and other values call showResultView and advance optionIndex.
 * When finished is not set the session ends at once. Ending the session passes rightCounts, count
 * and date extras, finishes the activity and records progress for the date.
 */
package com.syvitra.wiss;

import android.content.Intent;
import android.view.animation.Animation;

import com.syvitra.wiss.database.QuestionRepository;

class ChoosePersonResultListener implements Animation.AnimationListener {

    final ChoosePersonActivity activity;

    ChoosePersonResultListener(ChoosePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Integer division: a questionIndex of 5 adds 2.
        activity.rightCount += (activity.questionIndex / 2);
        if (activity.finished) {
            if (activity.optionIndex == 9) {
                Intent intent = new Intent(activity.context, NormalResultActivity.class);
                intent.putExtra("rightCounts", activity.rightCount);
                // At optionIndex 9 the count sent and saved is 10.
                intent.putExtra("count", activity.optionIndex + 1);
                intent.putExtra("date", activity.date);

                activity.startActivity(intent);
                activity.finish();
                QuestionRepository.getInstance().updateProgress(
                        activity.date, activity.optionIndex + 1);
            } else {
                activity.showResultView();
            }
            // This runs after both branches, including after finish() on the index-9 path.
            activity.optionIndex++;
        } else {
            Intent intent = new Intent(activity.context, NormalResultActivity.class);
            intent.putExtra("rightCounts", activity.rightCount);
            // Here the count is optionIndex itself, not optionIndex + 1 as in the finished branch.
            intent.putExtra("count", activity.optionIndex);
            intent.putExtra("date", activity.date);

            activity.startActivity(intent);
            activity.finish();
            QuestionRepository.getInstance().updateProgress(activity.date,
                    activity.optionIndex);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
