/*
 * Animation-end step of the turn transition started by TurnAnimListener. Once my info layout has
 * finished sliding, it clears timeAnimReady, moves the layout to where the slide ended and starts
 * the next animations on my time text, arrow and icon.
 */
package com.syvitra.wiss.versus;

import android.view.animation.Animation;

class LeftSlideEndListener implements Animation.AnimationListener {
    final TurnAnimListener parent;

    LeftSlideEndListener(TurnAnimListener parent) {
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

        // clearAnimation drops the fill-after transform, and the offset moves the view the same
        // distance the slide used, so it stays where it was drawn. Example: screen 480, left 20,
        // width 200 gives 240.
        parent.activity.myInfoLayout.clearAnimation();
        parent.activity.myInfoLayout.offsetLeftAndRight(parent.activity.screenWidth
                - parent.activity.myInfoLayout.getLeft() * 2 - parent.activity.myInfoLayout.getWidth());

        parent.activity.myTimeText.startAnimation(parent.activity.resultFadeAnim);
        parent.activity.myArrowView.startAnimation(parent.activity.opponentTimeSlideAnim);
        parent.activity.myIconView.startAnimation(parent.activity.myTimeSlideAnim);
    }
};
