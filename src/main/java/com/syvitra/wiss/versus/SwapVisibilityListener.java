/*
 * Runs when an animation ends. It hides my info layout and shows the opponent's when isMyTurn is
 * set, does the opposite otherwise, and then asks the activity for the next question.
 */
package com.syvitra.wiss.versus;

import android.view.View;
import android.view.animation.Animation;

class SwapVisibilityListener implements Animation.AnimationListener {
    final PkActivity activity;

    SwapVisibilityListener(PkActivity act) {
        this.activity = act;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.isMyTurn) {
            activity.myInfoLayout.setVisibility(View.INVISIBLE);
            activity.opponentInfoLayout.setVisibility(View.VISIBLE);
        } else {
            activity.myInfoLayout.setVisibility(View.VISIBLE);
            activity.opponentInfoLayout.setVisibility(View.INVISIBLE);
        }
        // The next question is shown only after the layouts have been swapped.
        activity.showNextQuestion();
    }
};
