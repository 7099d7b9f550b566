/*
 * Two callbacks for a block request: the reported length with range support, and a redirect
 * target.
 */
package com.download.net;

/**
 * Told by HttpUtils what the server answers for one block's request.
 */
public interface DownloadListener {

	void onFileSize(long fileSize, boolean isRangeSupport);

	void onRedirect(String redirectUrl);
}
