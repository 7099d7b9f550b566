/*
 * Thread that computes the MD5 of a finished file and posts it, with the resource url and size,
 * through P2spClient.postMd5, then logs the result; hashing a large file this way keeps it off the
 * caller's thread.
 */
package com.download.task;

import com.download.net.EngineConstants;
import com.download.net.Logger2;
import com.download.net.Md5Util;
import com.download.net.P2spClient;

class Md5CheckThread extends Thread {
	private final String filePath;
	private final String url;
	private final long fileSize;
	final DownloadTask owner;

	Md5CheckThread(DownloadTask task, String path,
			String resUrl, long size) {
		this.filePath = path;
		this.url = resUrl;
		this.fileSize = size;
		owner = task;
	}

	@Override
	public void run() {
		String md5Result = Md5Util.getFileMd5(filePath);
		boolean postResult = P2spClient.postMd5(url, md5Result, fileSize);
		Logger2.debug(EngineConstants.logTag, "p2sp postMD5 result:"
				+ postResult + " resUrl:" + url);
	}
}
