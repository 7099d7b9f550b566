/*
 * Returned by PaymentConfig.initialize. OK means the payment app is installed,
 * INTERNET_CONNECTION_NOT_AVAILABLE means it is missing with no network, and the last value means
 * its download has begun.
 */
package com.mironix.download;

public enum InitStatus {
    OK, INTERNET_CONNECTION_NOT_AVAILABLE, MIRONIX_APP_DOWNLOADING;
}
