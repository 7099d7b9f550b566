/*
 * Completes the left panel's slide. It clears avatarsVisible, removes the fill-after animation and
 * moves the real layout by the same mirrored distance, so the panel stays where it was last drawn.
 * It then starts the fade-in on the left label and the two slide animations on the left avatar
 * frame and avatar.
 */
package com.syvitra.wiss;

import android.view.animation.Animation;

class SlideLeftEndListener implements Animation.AnimationListener {

    final SlideAnimationListener outer;

    SlideLeftEndListener(SlideAnimationListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        outer.activity.avatarsVisible = false;
        outer.activity.leftOptionsLayout.clearAnimation();
        outer.activity.leftOptionsLayout.offsetLeftAndRight(outer.activity.screenWidth
                - 2 * outer.activity.leftOptionsLayout.getLeft()
                - outer.activity.leftOptionsLayout.getWidth());
        outer.activity.leftAvatarLabel.startAnimation(outer.activity.fadeInAnimation);
        outer.activity.leftAvatarFrame.startAnimation(outer.activity.slideRightAnimation);
        outer.activity.leftAvatar.startAnimation(outer.activity.slideLeftAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
