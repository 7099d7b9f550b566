/*
 * Worker that removes one listener from PaymentConfig once no listener notification is running.
 */
package com.mironix.download;

import android.util.Log;

class RemoveListenerTask implements Runnable {
    final PaymentConfig client;
    final DownloadListener listener;

    RemoveListenerTask(PaymentConfig client, DownloadListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Polls the static notifying flag every 50 ms. Interrupts are swallowed, so only the flag
        // clearing ends the wait.
        while (PaymentConfig.notifying) {
            try {
                Thread.sleep(50);
            } catch (Exception e) {
            }
        }
        client.listeners.remove(listener);

        Log.d(PaymentConfig.TAG, "download listener removed");
    }

}
