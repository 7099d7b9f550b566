/*
 * Parcelable creator that rebuilds Order objects through Order's Parcel constructor and allocates
 * Order arrays when a Parcel is unmarshalled.
 */
package com.wiyun.game.model.json;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemCreator implements Parcelable.Creator<Order> {
	@Override
	public Order createFromParcel(Parcel source) {
		return new Order(source);
	}

	@Override
	public Order[] newArray(int size) {
		return new Order[size];
	}
}
