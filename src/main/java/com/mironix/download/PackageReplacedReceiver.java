/*
 * Broadcast receiver, registered by PaymentConfig for package-replaced broadcasts, that logs each
 * one and flags the config when the replaced package is the payment app.
 */
package com.mironix.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class PackageReplacedReceiver extends BroadcastReceiver {
            final PaymentConfig client;

            PackageReplacedReceiver(PaymentConfig client) {
                this.client = client;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e(PaymentConfig.TAG,
                        "package replaced broadcast message received action: "
                                + intent.getAction() + " data: "
                                + intent.getDataString());
                // remember that the payment app package was replaced
                if (intent.getDataString().contains(
                        "com.mindmatics.mironix4android"))
                    client.packageReplaced = true;
            }
}
