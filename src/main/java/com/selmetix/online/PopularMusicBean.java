/*
 * Keeps SongBean's four string fields unchanged, adding only a typed CREATOR and a Parcel
 * constructor.
 */
package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

/** One song of the Popular list. */
public class PopularMusicBean extends SongBean {
	public static final Parcelable.Creator<PopularMusicBean> CREATOR = new PopularMusicBeanCreator();

	public PopularMusicBean() {
	}

	/**
	 * Reads the strings in the order SongBean.writeToParcel wrote them.
	 */
	PopularMusicBean(Parcel in) {
		super(in);
	}
}
