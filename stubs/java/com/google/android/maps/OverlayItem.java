/*
 * Stand-in for Google Maps v1 (not served by any registry): a marked point with a title and text.
 */
package com.google.android.maps;

/**
 * No getPoint, getTitle or getSnippet here, unlike the Maps v1 class.
 */
public class OverlayItem {
	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}
}
