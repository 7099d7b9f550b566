/*
 * Animation-end handler for the robot match that settles whichever view just slid. It picks the
 * player's side when playerTurn is set, otherwise the opponent's; within that side it picks the
 * icon when animating is set, otherwise the badge.
 */
package com.syvitra.wiss.versus;

import android.view.animation.Animation;

class RobotSlideEndListener implements Animation.AnimationListener {
    final PkRobotActivity activity;

    RobotSlideEndListener(PkRobotActivity act) {
        activity = act;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.playerTurn) {
            if (activity.animating) {
                // clearAnimation removes the transform, then the view is moved right by half the
                // matching time text's width, e.g. 120 px wide gives 60 px.
                activity.playerIcon.clearAnimation();
                activity.playerIcon.offsetLeftAndRight(activity.playerTimeText.getWidth() / 2);
            } else {
                activity.playerBadge.clearAnimation();
                activity.playerBadge.offsetLeftAndRight(activity.playerTimeText.getWidth() / 2);
            }
        } else {
            if (activity.animating) {
                activity.opponentIcon.clearAnimation();
                activity.opponentIcon.offsetLeftAndRight(activity.opponentTimeText.getWidth() / 2);
            } else {
                activity.opponentBadge.clearAnimation();
                activity.opponentBadge.offsetLeftAndRight(activity.opponentTimeText.getWidth() / 2);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
