/*
 * Runnable that loads anim_home_start afresh on each run and starts it on the activity's
 * nextButton, so it can be posted to run later.
 */
package com.syvitra.wiss.versus;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.syvitra.wiss.R;

class PkResultStartAnimationRunnable implements Runnable {
	final PkResultActivity activity;
	
	PkResultStartAnimationRunnable(PkResultActivity v) {
		activity = v;
	}
	
	@Override
	public void run() {
		Animation sa = AnimationUtils.loadAnimation(activity, R.anim.anim_home_start);
		activity.nextButton.startAnimation(sa);
	}
}
