/*
 * After its animation ends, shows the right option panel and hides the left one while
 * optionsEnabled is set, and does the reverse otherwise, then calls nextQuestion. Panels become
 * INVISIBLE rather than GONE, so they keep their layout space.
 */
package com.syvitra.wiss;

import android.view.View;
import android.view.animation.Animation;

class SwapVisibilityListener implements Animation.AnimationListener {

    final ChoosePersonActivity activity;

    SwapVisibilityListener(ChoosePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.optionsEnabled) {
            activity.leftOptionsLayout.setVisibility(View.INVISIBLE);
            activity.rightOptionsLayout.setVisibility(View.VISIBLE);
        } else {
            activity.leftOptionsLayout.setVisibility(View.VISIBLE);
            activity.rightOptionsLayout.setVisibility(View.INVISIBLE);
        }
        activity.nextQuestion();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
