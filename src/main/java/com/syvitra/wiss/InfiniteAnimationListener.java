/*
 * Listens to an animation in infinite mode. When the animation ends, it starts
 * InfiniteResultActivity with the activity's totalCorrect count as the "right" extra, then
 * finishes the infinite activity so that back does not return to it. Start and repeat events are
 * ignored.
 */
package com.syvitra.wiss;

import android.content.Intent;
import android.view.animation.Animation;

class InfiniteAnimationListener implements
		android.view.animation.Animation.AnimationListener {
	final InfiniteActivity activity;

	InfiniteAnimationListener(InfiniteActivity infiniteactivity) {
		super();
		activity = infiniteactivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Intent intent = new Intent(activity, InfiniteResultActivity.class);
		intent.putExtra("right", activity.totalCorrect);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
