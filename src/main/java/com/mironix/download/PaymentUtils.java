/*
 * Non-instantiable holder class; the private constructor blocks creating instances.
 */
package com.mironix.download;

public class PaymentUtils {
    private PaymentUtils() {
    }
}
