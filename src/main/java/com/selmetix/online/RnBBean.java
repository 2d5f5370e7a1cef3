package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

/** One song of the R&B list. */
public class RnBBean extends SongBean {
	public static final Parcelable.Creator<RnBBean> CREATOR = new RnbBeanCreator();

	public RnBBean() {
	}

	RnBBean(Parcel in) {
		super(in);
	}
}
