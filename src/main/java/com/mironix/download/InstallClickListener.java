/*
 * Button handler for the install dialog that opens the package installer through
 * PaymentConfig.installApk, whichever dialog or button fired it.
 */
package com.mironix.download;

import android.content.DialogInterface;

class InstallClickListener implements DialogInterface.OnClickListener {
            final PaymentConfig client;

            InstallClickListener(PaymentConfig client) {
                this.client = client;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                client.installApk();
            }
        }
