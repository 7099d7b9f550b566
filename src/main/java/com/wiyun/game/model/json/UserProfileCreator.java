/*
 * Parcelable creator that rebuilds UserProfile objects through UserProfile's Parcel constructor
 * and allocates UserProfile arrays when a Parcel is unmarshalled.
 */
package com.wiyun.game.model.json;

import android.os.Parcel;
import android.os.Parcelable;

public class UserProfileCreator implements Parcelable.Creator<UserProfile> {
	@Override
	public UserProfile createFromParcel(Parcel source) {
		return new UserProfile(source);
	}

	@Override
	public UserProfile[] newArray(int size) {
		return new UserProfile[size];
	}
}
