/*
 * Makes blurred backgrounds. blurredCopy scales the source to 120 px wide, keeping its aspect
 * ratio, and blurs that with the CPU box blur in com.selmetix.util.FastBlur. The nested FastBlur
 * applies this to a given bitmap, while setBlurWallpaperBG first renders the system wallpaper into
 * a bitmap and can darken the result. Both set the view's background only when blurring succeeds
 * and otherwise leave it as it was.
 */
package com.selmetix.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/** Blurred backgrounds: the album art behind the library, the wallpaper behind the lock screen. */
public class RenderScriptUtils {
    /**
     * Blurring a 120 px wide copy is cheap, and radius 12 blurs strongly at that size.
     */
    private static final int SCALED_WIDTH = 120;
    private static final int BLUR_RADIUS = 12;

    public static class FastBlur {
        /** Sets a blurred copy of the bitmap as the view's background. */
        public static void blur(Bitmap bitmap, View view, Context context) {
            Bitmap blurred = blurredCopy(bitmap);
            if (blurred != null) {
                view.setBackground(new BitmapDrawable(context.getResources(), blurred));
            }
        }
    }

    /** Sets the blurred wallpaper as the view's background; dim darkens it further. */
    public static void setBlurWallpaperBG(Context context, View view, boolean dim) {
        Drawable wallpaper;
        try {
            // A failure to read the wallpaper, such as a SecurityException, leaves the background
            // unchanged.
            wallpaper = WallpaperManager.getInstance(context).getDrawable();
        } catch (RuntimeException e) {
            return;
        }
        if (wallpaper == null) {
            return;
        }
        // Drawables without an intrinsic size report -1, so at least 1 keeps createBitmap valid.
        int w = Math.max(1, wallpaper.getIntrinsicWidth());
        int h = Math.max(1, wallpaper.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        wallpaper.setBounds(0, 0, w, h);
        wallpaper.draw(canvas);
        Bitmap blurred = blurredCopy(bitmap);
        if (blurred == null) {
            return;
        }
        if (dim) {
            // Paints translucent black over the blurred bitmap.
            new Canvas(blurred).drawColor(0x66000000);
        }
        view.setBackground(new BitmapDrawable(context.getResources(), blurred));
    }

    private static Bitmap blurredCopy(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }
        // For example, 1080x1920 gives 1920 * 120 / 1080 = 213 px high.
        int height = Math.max(1, bitmap.getHeight() * SCALED_WIDTH / bitmap.getWidth());
        Bitmap small = Bitmap.createScaledBitmap(bitmap, SCALED_WIDTH, height, true);
        // createScaledBitmap can return the source itself when the size already matches; reuse is
        // then false, so doBlur works on a copy and the caller's bitmap is left as it was.
        return com.selmetix.util.FastBlur.doBlur(small, BLUR_RADIUS, small != bitmap);
    }
}
