/*
 * Calls UseAnotherAccount's addSnsButtons. Being a Runnable lets it be posted to the UI thread,
 * where views may be changed.
 */
package com.wiyun.game;

/**
 * The social networks to sign in with have come: their buttons are shown.
 */
class ShowToastTask implements Runnable {
	private final UseAnotherAccount owner;

	ShowToastTask(UseAnotherAccount owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.addSnsButtons();
	}
}
