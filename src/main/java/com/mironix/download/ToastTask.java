/*
 * Runnable that shows message as a long toast over the config's activity; both fields must be set
 * before it runs.
 */
package com.mironix.download;

import android.widget.Toast;

class ToastTask implements Runnable {
        String message;
        PaymentConfig client;

        @Override
        public void run() {
            try {
                Toast.makeText(client.activity, message, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

}
