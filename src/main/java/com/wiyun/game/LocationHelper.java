/*
 * True only when the network provider has a last known position; getLocation also returns null
 * when the lookup throws.
 */
package com.wiyun.game;

/**
 * Tells whether this device's position is known, which WiGame's latitude and longitude give.
 */
public class LocationHelper {

	public static boolean hasLocation() {
		return WiGame.getLocation() != null;
	}
}
