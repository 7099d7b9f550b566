package com.syvitra.wiss.versus;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Starts the given animation resource on the next button. It is meant to be posted to run later.
 */
class PkResultStartAnimationRunnable implements Runnable {
	final PkResultActivity activity;
	
	PkResultStartAnimationRunnable(PkResultActivity v) {
		activity = v;
	}
	
	@Override
	public void run() {
		// The number is a compiled animation resource id and must match the generated R values.
		Animation sa = AnimationUtils.loadAnimation(activity, 2130968576);
		activity.nextButton.startAnimation(sa);
	}
}
