/*
 * Stand-in for Google Maps v1 (not served by any registry): moves the plain MapView's centre and zoom.
 */
package com.google.android.maps;

public class MapController {
	private final MapView view;

	MapController(MapView view) {
		this.view = view;
	}

	public void setZoom(int zoomLevel) {
		view.zoom = Math.max(1, Math.min(zoomLevel, view.getMaxZoomLevel()));
		view.postInvalidate();
	}

	public void animateTo(GeoPoint point) {
		// Jumps at once, while Maps v1 animates the move.
		view.center = point;
		view.postInvalidate();
	}
}
