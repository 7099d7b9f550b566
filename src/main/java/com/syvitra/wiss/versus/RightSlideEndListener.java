/*
 * Mirror of LeftSlideEndListener for the opponent side. Once the opponent's info layout has
 * finished sliding, it clears timeAnimReady, moves the layout to where the slide ended and starts
 * animations on the opponent's time text, arrow and icon.
 */
package com.syvitra.wiss.versus;

import android.view.animation.Animation;

class RightSlideEndListener implements Animation.AnimationListener {
    final TurnAnimListener parent;

    RightSlideEndListener(TurnAnimListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.activity.timeAnimReady = false;

        // Clearing the fill-after transform and offsetting by screenWidth - 2*left - width keeps
        // the view where it was drawn. Example: screen 480, left 40, width 160 gives 240.
        parent.activity.opponentInfoLayout.clearAnimation();
        parent.activity.opponentInfoLayout.offsetLeftAndRight(parent.activity.screenWidth
                - parent.activity.opponentInfoLayout.getLeft() * 2 - parent.activity.opponentInfoLayout.getWidth());

        parent.activity.opponentTimeText.startAnimation(parent.activity.resultFadeAnim);
        parent.activity.opponentArrowView.startAnimation(parent.activity.opponentTimeSlideAnim);
        parent.activity.opponentIconView.startAnimation(parent.activity.myTimeSlideAnim);
    }
};
