/*
 * Runs ChargeBuy.closePage when run. Posting it lets a page callback or a poll result close the
 * page on the thread it is posted to.
 */
package com.wiyun.game;

/**
 * Closes the top-up page once the item is bought: the page reports it, or the charge poll finds it.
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
