/*
 * Run on the UI thread after ReverseGeocodeTask adds its marker. invalidate makes the map redraw
 * so the new marker appears.
 */
package com.wiyun.game;

import android.view.View;

/**
 * UserMap's markers are in place: the map is drawn again without the progress panel.
 */
class HidePlacesProgressTask implements Runnable {
	private final UserMap owner;

	HidePlacesProgressTask(UserMap owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.progressPanel.setVisibility(View.GONE);
		owner.mapView.invalidate();
	}
}
