package com.syvitra.wiss.versus;

import android.view.animation.Animation;

import com.syvitra.wiss.PlayerData;

class ResultAnimationListener implements Animation.AnimationListener {

	private final PkActivity pkActivity;

	ResultAnimationListener(PkActivity activity) {
		pkActivity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Do nothing
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Do nothing
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The flag guards against running the result hand-off twice; it is cleared after the
		// result screen starts.
		if (pkActivity.resultPending) {
			pkActivity.resultIntent.putExtra("myscore", pkActivity.myCorrectCount);
			pkActivity.resultIntent.putExtra("myright", pkActivity.myCorrectCount);
			// Average time per answered question, e.g. 30 total over 4 correct plus 2 hits gives
			// 5.0, put as a double; zero answers yields a division by zero (Infinity or NaN), not an
			// exception.
			pkActivity.resultIntent.putExtra("myspeed", pkActivity.myTotalTime
					/ ((pkActivity.myCorrectCount + pkActivity.myHitCount) * 1.0));
			pkActivity.resultIntent.putExtra("success", pkActivity.iWon);
			pkActivity.finish();
			// Detach before the result screen so later network events no longer reach this
			// finished activity.
			GameNetworkManager.getInstance().setGameListener(null);
			pkActivity.startActivity(pkActivity.resultIntent);
			pkActivity.resultPending = false;
			PlayerData.getInstance().incrementPkAll();
			if (pkActivity.iWon) {
				PlayerData.getInstance().incrementPkWin();
			}
		}

	}
}
