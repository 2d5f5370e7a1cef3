package com.selmetix.stubs;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the device's wallpaper, a Robolectric shadow of WallpaperManager given with
 * {@code @Config(shadows = WallpaperStandIn.class)}: Robolectric 4.18's own shadow of it does not
 * load on SDK 35 (it names a class of SDK 36). getDrawable gives the bitmap a test set, or null.
 */
@Implements(WallpaperManager.class)
public class WallpaperStandIn {
    public static Bitmap wallpaper;

    @Implementation
    protected Drawable getDrawable() {
        return wallpaper == null ? null
                : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
    }

    @Resetter
    public static void reset() {
        wallpaper = null;
    }
}
