/*
 * Keeps its own list of items, which ItemizedOverlay reads back through size and createItem.
 */
package com.wiyun.game;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * UserMap's markers. Items are added or cleared, then update() puts them on the map.
 */
class PlaceOverlay extends ItemizedOverlay<OverlayItem> {
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	/**
	 * The drawable is the default marker for every item.
	 */
	PlaceOverlay(UserMap owner, Drawable marker) {
		super(marker);
	}

	void addItem(OverlayItem item) {
		items.add(item);
	}

	void clear() {
		items.clear();
	}

	/**
	 * populate makes the overlay read size and createItem again. Items added without calling it
	 * are not shown.
	 */
	void update() {
		populate();
	}

	/**
	 * Returns the live list itself; changes made through it also need update().
	 */
	List<OverlayItem> getItems() {
		return items;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}
}
