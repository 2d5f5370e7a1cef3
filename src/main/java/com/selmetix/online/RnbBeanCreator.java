/*
 * A Parcelable creator for RnBBean that rebuilds each bean through its Parcel constructor and
 * returns correctly typed arrays.
 */
package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

final class RnbBeanCreator implements Parcelable.Creator<RnBBean>
{
  @Override
  public final RnBBean[] newArray(int size)
  {
    return new RnBBean[size];
  }

  @Override
  public final RnBBean createFromParcel(Parcel parcel)
  {
    return new RnBBean(parcel);
  }
}
