package com.wiyun.game;

/**
 * Closes the top-up page once the page reports the purchase.
 */
class PurchaseDoneTask implements Runnable {
	private final ChargeBuy activity;

	PurchaseDoneTask(ChargeBuy activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.closePage();
	}
}
