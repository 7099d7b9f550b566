/*
 * Read-only view of a finished payment transaction: order and merchant ids, status, time, code,
 * currency, description, amount and reference.
 */
package com.mironix.download;

/**
 * Describes outcome of payment transaction.
 */
public interface PaymentOutcome {
    String getOrderId();
    ResultCode getStatus();
    long getTimestamp();
    int getCode();
    String getCurrency();
    String getDescription();
    Double getAmount();
    String getMerchantId();
    String getReference();
}
