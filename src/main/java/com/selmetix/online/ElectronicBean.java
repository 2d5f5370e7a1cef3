/*
 * Electronic song type that adds no state of its own to SongBean.
 */
package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

/** One song of the Electronic list. */
public class ElectronicBean extends SongBean {
	/**
	 * Android's Parcelable lookup uses this CREATOR to rebuild ElectronicBean instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<ElectronicBean> CREATOR = new ElectronicBeanCreator();

	public ElectronicBean() {
	}

	ElectronicBean(Parcel in) {
		super(in);
	}
}
