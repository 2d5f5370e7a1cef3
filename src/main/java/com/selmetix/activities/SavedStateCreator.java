/*
 * Parcelable creator that rebuilds a vertical progress bar's saved state from a parcel. newArray
 * returns an array of nulls of the requested size.
 */
package com.selmetix.activities;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final VerticalProgressBar.SavedState createFromParcel(
			Parcel parcel) {
		return new VerticalProgressBar.SavedState(parcel);
	}

	@Override
	public final VerticalProgressBar.SavedState[] newArray(int size) {
		return new VerticalProgressBar.SavedState[size];
	}
}
