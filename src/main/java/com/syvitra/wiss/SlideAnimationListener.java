/*
 * When its animation ends, slides one of ChoosePersonActivity's two option panels across the
 * screen: the left panel while optionsEnabled is set, the right one otherwise. Each panel's
 * TranslateAnimation is built on first use and cached on the activity. Later rounds therefore
 * reuse the distance computed from the panel's position at that first build. The attached
 * SlideLeftEndListener or SlideRightEndListener then moves the real layout and starts the avatar
 * animations.
 */
package com.syvitra.wiss;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

class SlideAnimationListener implements Animation.AnimationListener {

    final ChoosePersonActivity activity;

    SlideAnimationListener(ChoosePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.optionsEnabled) {
            if (activity.slideOutAnimation == null) {
                // The distance mirrors the panel to the other side: with screenWidth 480, left 20
                // and width 200 it moves 480 - 40 - 200 = 240, landing at left 260 so the right
                // gap is also 20.
                activity.slideOutAnimation = new TranslateAnimation(0,
                        activity.screenWidth - 2 * activity.leftOptionsLayout.getLeft()
                                - activity.leftOptionsLayout.getWidth(), 0, 0);
                activity.slideOutAnimation.setDuration(400);
                // setFillAfter keeps the panel drawn at the end position until the end listener
                // clears the animation and offsets the real layout.
                activity.slideOutAnimation.setFillAfter(true);
                activity.slideOutAnimation.setInterpolator(AnimationUtils
                        .loadInterpolator(
                                activity.getApplicationContext(),
                                android.R.anim.accelerate_decelerate_interpolator));
                activity.slideOutAnimation
                        .setAnimationListener(new SlideLeftEndListener(this));
            }
            activity.leftOptionsLayout.startAnimation(activity.slideOutAnimation);
        } else {
            if (activity.slideBackAnimation == null) {
                // The right panel is mirrored the same way, using its own left and width.
                activity.slideBackAnimation = new TranslateAnimation(0,
                        activity.screenWidth - 2 * activity.rightOptionsLayout.getLeft()
                                - activity.rightOptionsLayout.getWidth(), 0, 0);
                activity.slideBackAnimation.setDuration(400);
                activity.slideBackAnimation.setFillAfter(true);
                activity.slideBackAnimation.setInterpolator(AnimationUtils
                        .loadInterpolator(
                                activity.getApplicationContext(),
                                android.R.anim.accelerate_decelerate_interpolator));
                activity.slideBackAnimation
                        .setAnimationListener(new SlideRightEndListener(this));
            }
            activity.rightOptionsLayout.startAnimation(activity.slideBackAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
