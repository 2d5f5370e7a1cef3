/*
 * Rebuilds JazzBean objects from a Parcel through the bean's Parcel constructor, and allocates
 * typed arrays of the requested size.
 */
package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

final class JazzBeanCreator implements Parcelable.Creator<JazzBean> {
	@Override
	public final JazzBean[] newArray(int size) {
		return new JazzBean[size];
	}

	@Override
	public final JazzBean createFromParcel(Parcel parcel) {
		return new JazzBean(parcel);
	}

}
