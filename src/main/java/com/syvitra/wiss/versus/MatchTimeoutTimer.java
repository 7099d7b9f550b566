/*
 * Countdown for the matching screen that acts only when it ends, by showing a non-cancelable
 * dialog. That dialog's only button leaves matchmaking and closes the screen.
 */
package com.syvitra.wiss.versus;

import com.syvitra.wiss.tools.CountdownTimer;
import com.syvitra.wiss.tools.DialogBuilder;

class MatchTimeoutTimer extends CountdownTimer {
	
	/**
	 * Read by TimeoutRetryClickListener to finish the screen.
	 */
	final PkMatchActivity activity;

	MatchTimeoutTimer(PkMatchActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished, int percent) {
		// Do nothing
	}

	@Override
	public void onFinish() {
		new DialogBuilder(activity)
			.setTitle("温馨小提示")
			.setMessage("亲，没有匹配成功，点击确定重试")
			.setPositiveButton("确定", new TimeoutRetryClickListener(this))
			.setCancelable(false)
			.setOnKeyListener(new KeyBlockListener(this))
			.create().show();
	}
}
