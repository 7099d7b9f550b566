/*
 * Sets DownloadBlob's bar from totalBytes and downloadedBytes. setMax comes first so the progress
 * is measured against the right total; for example, 512 of 2048 bytes fills a quarter.
 */
package com.wiyun.game;

/**
 * Shows how much of DownloadBlob's blob has come.
 */
class ProgressUpdater implements Runnable {
	private final DownloadBlob owner;

	ProgressUpdater(DownloadBlob owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// a reply of unknown length keeps the bar where it is
		if (owner.totalBytes > 0) {
			owner.progressBar.setMax(owner.totalBytes);
			owner.progressBar.setProgress(owner.downloadedBytes);
		}
	}
}
