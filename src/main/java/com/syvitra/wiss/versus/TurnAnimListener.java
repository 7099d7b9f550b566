/*
 * Runs when a turn-change animation ends and slides the current side's info layout across the
 * screen: mine when isMyTurn is set, otherwise the opponent's. Each slide is built once and kept
 * on the activity, pulseAnim for my side and shakeAnim for the opponent's, then reused on later
 * turns. Its end listener, LeftSlideEndListener or RightSlideEndListener, receives this object to
 * reach the activity. That listener then moves the layout to its new place and starts the next
 * animations.
 */
package com.syvitra.wiss.versus;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

/**
 * Animation listener which ends turn transitioning
 */
class TurnAnimListener implements Animation.AnimationListener {
    final PkActivity activity;

    TurnAnimListener(PkActivity act) {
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
            // The animation is built only once, so the layout's left and width are read the first
            // time; the stored animation keeps that distance.
            if (activity.pulseAnim == null) {
                // screenWidth - 2*left - width mirrors the layout to the other edge: screen 480,
                // left 30 and width 150 give 270, leaving a 30 px gap on the right.
                activity.pulseAnim = (new TranslateAnimation(0, activity.screenWidth - activity.myInfoLayout.getLeft()
                        * 2 - activity.myInfoLayout.getWidth(), 0, 0));
                activity.pulseAnim.setDuration(400);
                // Fill-after keeps the layout drawn at the end until LeftSlideEndListener clears
                // the animation and moves it.
                activity.pulseAnim.setFillAfter(true);
                activity.pulseAnim.setInterpolator(AnimationUtils.loadInterpolator(activity.getApplicationContext(),
                        android.R.anim.accelerate_decelerate_interpolator));
                activity.pulseAnim.setAnimationListener(new LeftSlideEndListener(this));
            }
            activity.myInfoLayout.startAnimation(activity.pulseAnim);
        } else {
            // Same lazy build for the opponent side, with RightSlideEndListener to move the layout
            // and start the opponent's next animations.
            if (activity.shakeAnim == null) {
                activity.shakeAnim = (new TranslateAnimation(0, activity.screenWidth
                        - activity.opponentInfoLayout.getLeft() * 2 - activity.opponentInfoLayout.getWidth(), 0, 0));
                activity.shakeAnim.setDuration(400);
                activity.shakeAnim.setFillAfter(true);
                activity.shakeAnim.setInterpolator(AnimationUtils.loadInterpolator(activity.getApplicationContext(),
                        android.R.anim.accelerate_decelerate_interpolator));
                activity.shakeAnim.setAnimationListener(new RightSlideEndListener(this));
            }
            activity.opponentInfoLayout.startAnimation(activity.shakeAnim);
        }
    }
};
