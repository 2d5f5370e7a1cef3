/*
 * Parcelable.Creator that rebuilds PopularMusicBean objects through their Parcel constructor and
 * builds correctly sized arrays of them.
 */
package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

final class PopularMusicBeanCreator implements Parcelable.Creator<PopularMusicBean> {
    @Override
    public final PopularMusicBean[] newArray(int size) {
        return new PopularMusicBean[size];
    }

    @Override
    public final PopularMusicBean createFromParcel(Parcel source) {
        return new PopularMusicBean(source);
    }
}
