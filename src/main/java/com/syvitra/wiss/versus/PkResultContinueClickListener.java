/*
 * Continue button: stops SoundManager playback, then takes the robot path or the bet dialog.
 */
package com.syvitra.wiss.versus;

import android.view.View;

import com.syvitra.wiss.tools.SoundManager;

class PkResultContinueClickListener implements View.OnClickListener {
	final PkResultActivity activity;

	PkResultContinueClickListener(PkResultActivity v) {
		activity = v;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().stop();
		// getIntExtra returns -1 when the robot extra is absent, so any value from 0 up takes the
		// robot path. One second later PkResultHandler shows the escaped-opponent dialog.
		if (activity.getIntent().getIntExtra("robot", -1) > -1) {
			activity.handler.sendEmptyMessageDelayed(203, 1000);
		} else {
			activity.showBetDialog();
		}
	}
}
