package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

/** One song of the Jazz list. */
public class JazzBean extends SongBean {
	public static final Parcelable.Creator<JazzBean> CREATOR = new JazzBeanCreator();

	public JazzBean() {
	}

	JazzBean(Parcel in) {
		super(in);
	}
}
