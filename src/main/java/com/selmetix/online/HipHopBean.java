package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

/** One song of the Hip-Hop list. */
public class HipHopBean extends SongBean {
	public static final Parcelable.Creator<HipHopBean> CREATOR = new HipHopBeanCreator();

	public HipHopBean() {
	}

	HipHopBean(Parcel in) {
		super(in);
	}
}
