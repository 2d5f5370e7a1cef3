package com.selmetix.helpers;

import android.graphics.Bitmap;

public abstract interface GetBitmapTask$OnBitmapReadyListener
{
  /**
   * Called on the main thread with the loaded bitmap. The tag is the image's short tag followed by
   * its size.
   */
  public abstract void bitmapReady(Bitmap bitmap, String tag);
}
