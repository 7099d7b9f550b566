/*
 * Handles the end of the card flip. When playerTurn is set it hides the player panel and shows the
 * opponent's, and otherwise the reverse. Only after that does it load the next question.
 */
package com.syvitra.wiss.versus;

import android.view.View;
import android.view.animation.Animation;

class PkRobotFlipEndListener implements Animation.AnimationListener {
	final PkRobotActivity activity;
	
	PkRobotFlipEndListener(PkRobotActivity v) {
		activity = v;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.playerTurn) {
			activity.playerPanel.setVisibility(View.INVISIBLE);
			activity.opponentPanel.setVisibility(View.VISIBLE);
		} else {
			activity.playerPanel.setVisibility(View.VISIBLE);
			activity.opponentPanel.setVisibility(View.INVISIBLE);
		}
		
		activity.loadNextQuestion();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
