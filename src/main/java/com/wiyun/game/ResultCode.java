package com.wiyun.game;

/**
 * Result of an item purchase, handed back with the ChargeItem.
 */
public enum ResultCode {
	E_OK, E_CANCELLED, E_GENERAL, E_NO_PRODUCT
}
