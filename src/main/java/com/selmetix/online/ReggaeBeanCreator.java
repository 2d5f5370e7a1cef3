/*
 * A Parcelable creator that rebuilds ReggaeBean objects through the bean's Parcel constructor and
 * allocates typed arrays for unparcelling.
 */
package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

final class ReggaeBeanCreator implements Parcelable.Creator<ReggaeBean>
{
  @Override
  public final ReggaeBean[] newArray(int size)
  {
    return new ReggaeBean[size];
  }

  @Override
  public final ReggaeBean createFromParcel(Parcel parcel)
  {
    return new ReggaeBean(parcel);
  }
}
