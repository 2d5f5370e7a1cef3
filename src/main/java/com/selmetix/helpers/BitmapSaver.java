package com.selmetix.helpers;

import android.graphics.Bitmap;

import com.selmetix.util.SaveBitmapUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class BitmapSaver
  implements Runnable
{
  private final String cacheName;
  private final Bitmap bitmap;

  /**
   * The task argument is not stored.
   */
  BitmapSaver(GetBitmapTask task, String cacheName, Bitmap bitmap)
  {
    this.cacheName = cacheName;
    this.bitmap = bitmap;
  }

  @Override
  public final void run()
  {
    FileOutputStream oStream = null;
    try
    {
        // Nothing is written when cacheName is null or no file is returned. Failures are only
        // printed.
        if (this.cacheName != null)
        {
            File file = SaveBitmapUtil.getCacheFile(this.cacheName);
            if (file != null)
            {
                oStream = new FileOutputStream(file);
                // JPEG at quality 80 is written into the cache file before the stream is passed
                // to SaveBitmapUtil.
                this.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, oStream);
                SaveBitmapUtil.saveBitmap(this.cacheName, oStream);
                oStream.close();
            }
        }
    }
    catch (FileNotFoundException e1)
    {
      e1.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (Exception e){
        e.printStackTrace();
    }
    finally
    {
      try
      {
        if (oStream != null)
          oStream.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }
}
