package com.wiyun.game;

/**
 * Closes the top-up page once the charge-item poll finds the item bought.
 */
class MarkAliasPurchasedTask implements Runnable {
	private final ChargeBuy activity;

	MarkAliasPurchasedTask(ChargeBuy activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.closePage();
	}
}
