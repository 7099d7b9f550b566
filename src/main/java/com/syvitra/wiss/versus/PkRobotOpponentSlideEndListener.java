/*
 * Ends the opponent panel's slide: clears animating, turns the animated shift into a real layout
 * offset, then starts the bounce, badge and icon animations.
 */
package com.syvitra.wiss.versus;

import android.view.animation.Animation;

class PkRobotOpponentSlideEndListener implements Animation.AnimationListener {
	final PkRobotSlideAnimationListener owner;
	
	PkRobotOpponentSlideEndListener(PkRobotSlideAnimationListener v) {
		owner = v;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.activity.animating = false;
		
		// The animation is cleared before offsetting so that fill-after and the layout offset do
		// not both move the panel.
		owner.activity.opponentPanel.clearAnimation();
		owner.activity.opponentPanel.offsetLeftAndRight(owner.activity.screenWidth - owner.activity.opponentPanel.getLeft()*2 - owner.activity.opponentPanel.getWidth());
		
		owner.activity.opponentTimeText.startAnimation(owner.activity.bounceAnim);
		owner.activity.opponentBadge.startAnimation(owner.activity.opponentSlideAnim);
		owner.activity.opponentIcon.startAnimation(owner.activity.playerSlideAnim);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
