/*
 * Countdown for a draw. Each tick only logs, and when time runs out it posts code 101 to the
 * activity's uiHandler, which is the code DrawHandler treats as a failed draw.
 */
package com.syvitra.wiss;

import android.util.Log;

import com.syvitra.wiss.tools.CountdownTimer;

class DrawTickTimer extends CountdownTimer {
	
	final DrawActivity activity;

	DrawTickTimer(DrawActivity activity, long millisFuture, long countDownInterval) {
		super(millisFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.uiHandler.sendEmptyMessage(101);
	}

	@Override
	public void onTick(long timeLeft, int tickCount) {
		Log.v("quizlog", "onTick");
	}

}
