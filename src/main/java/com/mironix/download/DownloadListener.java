/*
 * Callback that receives each download status change, run on the thread of the PaymentConfig
 * handler.
 */
package com.mironix.download;

public interface DownloadListener {
    public void onStatusChanged(DownloadStatus status);
}
