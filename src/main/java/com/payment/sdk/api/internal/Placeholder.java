/*
 * Declares an empty class with no members.
 */
package com.payment.sdk.api.internal;

public class Placeholder {
}
