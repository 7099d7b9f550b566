/*
 * The declared order sets the ordinals, from E_OK as 0 to E_NO_PRODUCT as 3.
 */
package com.wiyun.game;

/**
 * How a purchase ended.
 */
public enum ResultCode {
	E_OK, E_CANCELLED, E_GENERAL, E_NO_PRODUCT
}
