/*
 * When the first animation ends, starts a horizontal slide of the active side's panel: the player
 * panel on the player's turn, otherwise the opponent panel. The slide's end listeners then make
 * that move permanent in layout.
 */
package com.syvitra.wiss.versus;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

class PkRobotSlideAnimationListener implements Animation.AnimationListener {
	final PkRobotActivity activity;
	
	PkRobotSlideAnimationListener(PkRobotActivity v) {
		activity = v;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.playerTurn) {
			// Each translation is built on first use and cached on the activity, so its distance
			// comes from the panel's position at that moment.
			if (activity.leftShakeAnim == null) {
				// The distance mirrors the panel across the screen; for example, screenWidth 480,
				// left 20 and width 200 give 480 - 40 - 200 = 240.
				activity.leftShakeAnim = new TranslateAnimation(0, activity.screenWidth - activity.playerPanel.getLeft()*2 - activity.playerPanel.getWidth(), 0, 0);
				activity.leftShakeAnim.setDuration(400);
				// Fill-after holds the panel at its end position until the end listener clears the
				// animation and offsets the layout.
				activity.leftShakeAnim.setFillAfter(true);
				activity.leftShakeAnim.setInterpolator(AnimationUtils.loadInterpolator(activity.getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));  
				activity.leftShakeAnim.setAnimationListener(new PkRobotPlayerSlideEndListener(this));
			}
			activity.playerPanel.startAnimation(activity.leftShakeAnim);
		} else {
			if (activity.rightShakeAnim == null) {
				activity.rightShakeAnim = new TranslateAnimation(0, activity.screenWidth - activity.opponentPanel.getLeft()*2 - activity.opponentPanel.getWidth(), 0, 0);
				activity.rightShakeAnim.setDuration(400);
				activity.rightShakeAnim.setFillAfter(true);
				activity.rightShakeAnim.setInterpolator(AnimationUtils.loadInterpolator(activity.getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));  
				activity.rightShakeAnim.setAnimationListener(new PkRobotOpponentSlideEndListener(this));
			}
			activity.opponentPanel.startAnimation(activity.rightShakeAnim);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
