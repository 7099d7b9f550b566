package com.wiyun.game.model.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an Order from a Parcel.
 */
class ItemCreator implements Parcelable.Creator<Order> {
	@Override
	public Order createFromParcel(Parcel in) {
		return new Order(in);
	}

	@Override
	public Order[] newArray(int size) {
		return new Order[size];
	}
}
