/*
 * Ends the player panel's slide: clears animating, turns the animated shift into a real layout
 * offset, then starts the bounce, badge and icon animations.
 */
package com.syvitra.wiss.versus;

import android.view.animation.Animation;

class PkRobotPlayerSlideEndListener implements Animation.AnimationListener {
	final PkRobotSlideAnimationListener owner;
	
	PkRobotPlayerSlideEndListener(PkRobotSlideAnimationListener v) {
		owner = v;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.activity.animating = false;
		
		owner.activity.playerPanel.clearAnimation();
		// Uses the same distance as the slide; for example, screenWidth 480, left 20 and width 200
		// give 240, leaving the panel 20 px from the right edge.
		owner.activity.playerPanel.offsetLeftAndRight(owner.activity.screenWidth - owner.activity.playerPanel.getLeft()*2 - owner.activity.playerPanel.getWidth());
		
		owner.activity.playerTimeText.startAnimation(owner.activity.bounceAnim);
		owner.activity.playerBadge.startAnimation(owner.activity.opponentSlideAnim);
		owner.activity.playerIcon.startAnimation(owner.activity.playerSlideAnim);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
