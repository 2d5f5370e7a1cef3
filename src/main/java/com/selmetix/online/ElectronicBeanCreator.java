/*
 * Rebuilds ElectronicBean objects from a Parcel through the bean's Parcel constructor, and makes
 * bean arrays of the requested size for Parcelable unmarshalling.
 */
package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

final class ElectronicBeanCreator implements Parcelable.Creator<ElectronicBean> {

	@Override
	public final ElectronicBean[] newArray(final int size) {
		return new ElectronicBean[size];
	}

	@Override
	public final ElectronicBean createFromParcel(final Parcel source) {
		return new ElectronicBean(source);
	}

}
