package com.wiyun.game;

/**
 * The new portrait is the player's now (WiGame keeps it): ChangeMyPortrait closes.
 */
class PortraitUploadedTask implements Runnable {
	private final ChangeMyPortrait owner;

	PortraitUploadedTask(ChangeMyPortrait owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.finish();
	}
}
