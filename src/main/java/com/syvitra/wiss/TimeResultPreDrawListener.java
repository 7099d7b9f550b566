/*
 * Starts rewardAnimation each time the view tree is about to draw, returning true so the frame is
 * drawn.
 */
package com.syvitra.wiss;

import android.view.ViewTreeObserver;

class TimeResultPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final TimeResultActivity activity;

    TimeResultPreDrawListener(TimeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.rewardAnimation.start();
        return true;
    }
}
