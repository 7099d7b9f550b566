/*
 * UI-side step posted after each download attempt that reacts to the final downloadStatus stored
 * on the config.
 */
package com.mironix.download;

import android.util.Log;

class ShowResultTask implements Runnable {
        final PaymentConfig client;

        ShowResultTask(PaymentConfig client) {
            this.client = client;
        }

        @Override
        public void run() {
            try {
                    // OK opens the install dialog, FAILED only logs the downloader's error, and
                    // STARTED or STOPPED do nothing. Any exception is printed so it never escapes
                    // into the handler's looper.
                    switch (client.downloadStatus) {
                    case DOWNLOAD_STATUS_OK:
                            client.showInstallDialog();
                            break;
                    case DOWNLOAD_STATUS_FAILED:
                            Log.e("DOWNLAOD ERROR", "Download error, " + client.downloader.getErrorMessage());
                            break;
                    default:
                            break;
                    }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

}
