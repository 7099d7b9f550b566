package com.syvitra.wiss.versus;

import android.content.Intent;
import android.view.animation.Animation;

import com.syvitra.wiss.PlayerData;

import java.util.Random;

/**
 * At game end, records the match and opens the result screen
 * with both players' scores.
 */
class ResultAnimEndListener implements Animation.AnimationListener {
    final PkRobotActivity activity;

    ResultAnimEndListener(PkRobotActivity act) {
        activity = act;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both score and right count carry the answer counts.
        Intent intent = new Intent(activity, PkResultActivity.class);
        intent.putExtra("myscore", activity.rightCount);
        intent.putExtra("hisscore", activity.opponentRightCount);
        intent.putExtra("myright", activity.rightCount);
        intent.putExtra("hisright", activity.opponentRightCount);
        // histotal is random, 0 to 199.
        intent.putExtra("histotal", new Random().nextInt(200));
        intent.putExtra("hisname", activity.nicknameText.getText());
        // Average time per answer, e.g. 30000 over 5 answers plus 1 hit gives 5000. Zero answers
        // and hits divide by 0.0, giving NaN or Infinity, not an exception. Speeds are put as doubles.
        intent.putExtra("myspeed", activity.playerTotalTime / ((activity.rightCount + activity.playerHitCount) * 1.0));
        intent.putExtra(
                "hisspeed",
                activity.opponentTotalTime / ((activity.opponentRightCount + activity.opponentHitCount) * 1.0));
        intent.putExtra("robot", activity.opponentAvatarIndex);
        intent.putExtra("success", activity.playerWon);

        // Every match is counted; a win is counted only when playerWon.
        PlayerData.getInstance().incrementPkAll();
        if (activity.playerWon) {
            PlayerData.getInstance().incrementPkWin();
        }

        activity.startActivity(intent);
        // Finished so that back does not return to the ended match.
        activity.finish();
    }
};
