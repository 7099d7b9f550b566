/*
 * Purchase data that startPayment reads: secret, button id and parameters keyed by ParamKey.
 */
package com.mironix.download;

public interface PurchaseInfo {
    String getSecret();

    String getParameter(Object key);

    void setParameter(ParamKey key, String value);

    String getButtonId();
}
