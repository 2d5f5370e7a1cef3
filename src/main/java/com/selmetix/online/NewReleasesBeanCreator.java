/*
 * Parcelable creator for NewReleasesBean: it rebuilds one bean through the bean's Parcel
 * constructor, and newArray returns an array of the requested size with every slot null.
 */
package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

final class NewReleasesBeanCreator implements
		Parcelable.Creator<NewReleasesBean> {
	@Override
	public final NewReleasesBean[] newArray(int size) {
		return new NewReleasesBean[size];
	}
	
	@Override
	public final NewReleasesBean createFromParcel(Parcel source) {
		return new NewReleasesBean(source);
	}
}
