/*
 * Background job that fetches the payment app's package and records the outcome on the shared
 * PaymentConfig. It then hands both listener notification and the follow-up UI step to the
 * config's Handler.
 */
package com.mironix.download;

import com.payment.sdk.api.internal.ApkDownloader;

class DownloadTask implements Runnable {

    final PaymentConfig client;

    DownloadTask(PaymentConfig client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            client.downloader = new ApkDownloader(client.self);
            // Status and message are stored before dispatch, so listeners reading the config see
            // the final values. A false return takes the downloader's own error text as the
            // message.
            if (client.downloader.downloadFromUrl(client.apkName)) {
                client.downloadStatus = DownloadStatus.DOWNLOAD_STATUS_OK;
                client.downloadMessage = "Paylet Application downloaded successfully!";
                client.dispatchStatus(client.downloadStatus);
            } else {
                client.downloadStatus = DownloadStatus.DOWNLOAD_STATUS_FAILED;
                client.downloadMessage = client.downloader.getErrorMessage();
                client.dispatchStatus(client.downloadStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
            client.downloadStatus = DownloadStatus.DOWNLOAD_STATUS_FAILED;
            client.downloadMessage = e.getLocalizedMessage();
            client.dispatchStatus(client.downloadStatus);
        }
        // Runs after success, failure and exception alike, so the UI step always follows the
        // attempt.
        client.showResultOnUi();
    }

}
