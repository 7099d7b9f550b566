package com.wiyun.game;

import android.location.Address;

import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.List;

/**
 * Finds the address of UserMap's point and marks the point with it.
 */
class ReverseGeocodeTask extends Thread {
	private final UserMap owner;
	private final double latitude;
	private final double longitude;

	ReverseGeocodeTask(UserMap owner, double latitude, double longitude) {
		this.owner = owner;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public void run() {
		String address = null;
		try {
			List<Address> found = owner.geocoder.getFromLocation(latitude, longitude, 1);
			if (found != null && !found.isEmpty()) {
				address = found.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
			// the point is marked with no address
		}
		final String name = address;
		// the map draws the overlay on the UI thread, so the marker is added there too
		owner.runOnUiThread(() -> {
			owner.placeOverlay.addItem(new ImageMarker(new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6)),
					name));
			owner.placeOverlay.update();
		});
		owner.runOnUiThread(new HidePlacesProgressTask(owner));
	}
}
