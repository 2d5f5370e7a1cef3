package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

/** One song of the Blue list. */
public class BlueBean extends SongBean {
	public static final Parcelable.Creator<BlueBean> CREATOR = new BlueBeanCreator();

	public BlueBean() {
	}

	BlueBean(Parcel in) {
		super(in);
	}
}
