/*
 * Rebuilds BlueBean objects from a Parcel and allocates typed BlueBean arrays, as Android needs
 * when unparcelling them.
 */
package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

final class BlueBeanCreator implements Parcelable.Creator<BlueBean> {
    @Override
    public final BlueBean[] newArray(int size) {
        return new BlueBean[size];
    }

    @Override
    public final BlueBean createFromParcel(Parcel parcel) {
        return new BlueBean(parcel);
    }
}
