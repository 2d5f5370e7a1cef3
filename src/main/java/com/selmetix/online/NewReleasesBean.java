package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

/** One song of the New Releases list. */
public class NewReleasesBean extends SongBean {
	public static final Parcelable.Creator<NewReleasesBean> CREATOR = new NewReleasesBeanCreator();

	public NewReleasesBean() {
	}

	NewReleasesBean(Parcel in) {
		super(in);
	}
}
