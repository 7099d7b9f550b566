/*
 * Handles the end of the turn-marker animation. On the active side, it clears the badge while
 * animating is set and otherwise clears the icon, then shifts that view left.
 */
package com.syvitra.wiss.versus;

import android.view.animation.Animation;

class PkRobotBlinkEndListener implements Animation.AnimationListener {
	final PkRobotActivity activity;
	
	PkRobotBlinkEndListener(PkRobotActivity v) {
		activity = v;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.playerTurn) {
			if (activity.animating) {
				activity.playerBadge.clearAnimation();
				// The shift is half the time text's width; for example, a time text 80 px wide
				// moves the view 40 px left.
				activity.playerBadge.offsetLeftAndRight(-activity.playerTimeText.getWidth()/2);
			} else {
				activity.playerIcon.clearAnimation();
				activity.playerIcon.offsetLeftAndRight(-activity.playerTimeText.getWidth()/2);
			}
		} else {
			if (activity.animating) {
				activity.opponentBadge.clearAnimation();
				activity.opponentBadge.offsetLeftAndRight(-activity.opponentTimeText.getWidth()/2);
			} else {
				activity.opponentIcon.clearAnimation();
				activity.opponentIcon.offsetLeftAndRight(-activity.opponentTimeText.getWidth()/2);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
