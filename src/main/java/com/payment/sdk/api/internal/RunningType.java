/*
 * Lists the three environments that choose the download URL.
 */
package com.payment.sdk.api.internal;

public enum RunningType {
	DEVELOPMENT, STAGING, LIVE;
}
