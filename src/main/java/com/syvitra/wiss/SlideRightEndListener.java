/*
 * Completes the right panel's slide. It clears avatarsVisible, removes the fill-after animation
 * and moves the real layout by the same mirrored distance, so the panel stays where it was last
 * drawn. It then starts the fade-in on the right label and the two slide animations on the right
 * avatar frame and avatar.
 */
package com.syvitra.wiss;

import android.view.animation.Animation;

class SlideRightEndListener implements Animation.AnimationListener {

    final SlideAnimationListener outer;

    SlideRightEndListener(SlideAnimationListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        outer.activity.avatarsVisible = false;
        outer.activity.rightOptionsLayout.clearAnimation();
        outer.activity.rightOptionsLayout.offsetLeftAndRight(outer.activity.screenWidth
                - 2 * outer.activity.rightOptionsLayout.getLeft()
                - outer.activity.rightOptionsLayout.getWidth());
        outer.activity.rightAvatarLabel.startAnimation(outer.activity.fadeInAnimation);
        outer.activity.rightAvatarFrame.startAnimation(outer.activity.slideRightAnimation);
        outer.activity.rightAvatar.startAnimation(outer.activity.slideLeftAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
