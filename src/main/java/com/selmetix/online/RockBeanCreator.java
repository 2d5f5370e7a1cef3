/*
 * Parcelable creator that rebuilds a RockBean through its Parcel constructor and allocates
 * RockBean arrays of the requested size.
 */
package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

final class RockBeanCreator implements Parcelable.Creator<RockBean> {

	@Override
	public final RockBean[] newArray(int size) {
		return new RockBean[size];
	}

	@Override
	public final RockBean createFromParcel(Parcel in) {
		return new RockBean(in);
	}

}
