/*
 * Rebuilds HipHopBean objects from a Parcel through the bean's Parcel constructor, and allocates
 * typed arrays for unparcelling.
 */
package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

final class HipHopBeanCreator implements Parcelable.Creator<HipHopBean> {
	@Override
	public final HipHopBean[] newArray(int size) {
		return new HipHopBean[size];
	}

	@Override
	public final HipHopBean createFromParcel(Parcel parcel) {
		return new HipHopBean(parcel);
	}
}
