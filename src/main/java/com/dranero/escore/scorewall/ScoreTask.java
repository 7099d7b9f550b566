/*
 * Polls the shared initState every 500 ms while it is 2. It calls the client only if the state
 * then reaches 1. Any other state drops the request silently.
 */
package com.dranero.escore.scorewall;

import android.content.Context;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.report.ScoreClient;

/**
 * Sends a points request off the main thread once the SDK's login has ended: the balance, or
 * consuming points.
 */
class ScoreTask implements Runnable {

	private final ScoreClient client;
	private final Context context;
	private final boolean consume;
	private final int consumeScore;

	ScoreTask(ScoreClient client, Context context, boolean consume, int consumeScore) {
		this.client = client;
		this.context = context;
		this.consume = consume;
		this.consumeScore = consumeScore;
	}

	@Override
	public void run() {
		try {
			while (SdkConfig.initState == 2) {
				Thread.sleep(500);
			}
		} catch (InterruptedException e) {
			// An interrupt abandons the request rather than sending it before login has ended.
			return;
		}
		if (SdkConfig.initState != 1) {
			return;
		}
		if (consume) {
			client.consumeScore(context, consumeScore);
		} else {
			client.getScore(context);
		}
	}
}
