package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

/** One song of the Reggae list. */
public class ReggaeBean extends SongBean {
	public static final Parcelable.Creator<ReggaeBean> CREATOR = new ReggaeBeanCreator();

	public ReggaeBean() {
	}

	ReggaeBean(Parcel in) {
		super(in);
	}
}
