package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

/** One song of the Rock list. */
public class RockBean extends SongBean {
	public static final Parcelable.Creator<RockBean> CREATOR = new RockBeanCreator();

	public RockBean() {
	}

	RockBean(Parcel in) {
		super(in);
	}
}
