package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds RnBBean objects from a Parcel for Parcelable unmarshalling.
 */
final class RnbBeanCreator implements Parcelable.Creator<RnBBean>
{
  @Override
  public final RnBBean[] newArray(int paramInt)
  {
    return new RnBBean[paramInt];
  }

  @Override
  public final RnBBean createFromParcel(Parcel paramParcel)
  {
    return new RnBBean(paramParcel);
  }
}
