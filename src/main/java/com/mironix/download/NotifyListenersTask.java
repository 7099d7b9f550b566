/*
 * Runnable posted to the PaymentConfig handler that passes one DownloadStatus to every registered
 * listener in insertion order.
 */
package com.mironix.download;

import android.util.Log;

import java.util.Vector;

class NotifyListenersTask implements Runnable {

        final PaymentConfig client;
        final DownloadStatus status;

        NotifyListenersTask(PaymentConfig client, DownloadStatus status) {
            this.client = client;
            this.status = status;
        }

        @Override
        public void run() {
            if (client.listeners != null) {
                try {
                    // The static notifying flag is raised around the loop so that
                    // RemoveListenerTask waits instead of removing from the Vector mid-iteration.
                    // An exception from a listener ends the loop and is printed.
                    PaymentConfig.notifying = true;
                    for (DownloadListener listener : (Vector<DownloadListener>) client.listeners) {
                        listener.onStatusChanged(status);
                        Log.d(PaymentConfig.TAG, "listener notified");
                    }
                    PaymentConfig.notifying = false;
                } catch (Exception e) {
                        e.printStackTrace();
                }
            }
        }

}
