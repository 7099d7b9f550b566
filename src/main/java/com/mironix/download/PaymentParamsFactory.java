/*
 * Static factory that turns a secret and button id into the PurchaseInfo startPayment expects,
 * backed by PurchaseRequest.
 */
package com.mironix.download;

import com.payment.sdk.api.internal.PurchaseRequest;

public class PaymentParamsFactory {
    private PaymentParamsFactory() {
    }

    public static PurchaseInfo create( String secret, String buttonId ) {
        return new PurchaseRequest(secret, buttonId);
    }
}
