package com.wiyun.game;

/**
 * The download is over: DownloadBlob closes with its result.
 */
class FinishNotifier implements Runnable {
	private final DownloadBlob owner;

	FinishNotifier(DownloadBlob owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.finish();
	}
}
