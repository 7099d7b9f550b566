/*
 * Matchmaking countdown owned by GameNetworkManager. Ticks are ignored, and when the time runs out
 * it asks the server for a robot opponent.
 */
package com.syvitra.wiss.versus;

import com.syvitra.wiss.tools.CountdownTimer;

class MatchCountdownTimer extends CountdownTimer {
	
	private final GameNetworkManager manager;

	MatchCountdownTimer(GameNetworkManager manager, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.manager = manager;
	}

	@Override
	public void onTick(long millisUntilFinished, int percent) {
		// Do nothing
	}

	@Override
	public void onFinish() {
		manager.sendRobotRequest();
	}
}
