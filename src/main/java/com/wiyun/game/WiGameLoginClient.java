/*
 * Callback pair that reports how a sign-in ended: either with the signed-in user's id, or as a
 * failure with no details.
 */
package com.wiyun.game;

/**
 * Told by WiGame when a sign-in ends.
 */
public interface WiGameLoginClient {
	void wyLoggedIn(String uid);

	void wyLogInFailed();
}
