/*
 * Runs DownloadBlob's HTTP GET off the main thread. Only a status below 300 goes on: it records
 * the content length in totalBytes, then copyResponse writes the body to memory or to a cache file
 * by useTmpFile. The result intent is set only when copyResponse reports success. notifyFinished
 * is called at the end of every path.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Downloads DownloadBlob's blob_url, into memory or, with use_tmp_file, into a file, and hands it
 * back as the screen's result: extra "blob" holds the bytes, "tmp_file" the file's path. A failed
 * or cancelled download closes the screen with no result.
 */
class DownloadThread extends Thread {
	private final DownloadBlob owner;

	DownloadThread(DownloadBlob owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			HttpResponse response = owner.createHttpClient().execute(new HttpGet(owner.blobUrl));
			if (response.getStatusLine().getStatusCode() < 300) {
				// getContentLength gives -1 when the length is unknown, and the int cast keeps it
				// as -1.
				owner.totalBytes = (int) response.getEntity().getContentLength();
				ByteArrayOutputStream buffer = owner.useTmpFile ? null : new ByteArrayOutputStream();
				// Exactly one of buffer and file is non-null, chosen by useTmpFile.
				File file = owner.useTmpFile ? new File(owner.getCacheDir(), "blob_" + System.currentTimeMillis()) : null;
				if (owner.copyResponse(response, buffer, file)) {
					// The extra's name tells the caller which form came back: bytes under blob, a
					// path under tmp_file.
					owner.setResult(Activity.RESULT_OK, file == null ? new Intent().putExtra("blob", buffer.toByteArray())
							: new Intent().putExtra("tmp_file", file.getAbsolutePath()));
				}
			}
		} catch (IOException e) {
			// the blob could not be had
		}
		// Reached after success, an error status or an IOException alike.
		owner.notifyFinished();
	}
}
