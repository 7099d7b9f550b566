/*
 * Hides the keyboard before finishing, so it does not stay up over the screen below.
 */
package com.wiyun.game;

/**
 * ComposeTopic's post is on the server: the screen closes.
 */
class ResultNotifier implements Runnable {
	private final ComposeTopic owner;

	ResultNotifier(ComposeTopic owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.hideKeyboard();
		owner.finish();
	}
}
