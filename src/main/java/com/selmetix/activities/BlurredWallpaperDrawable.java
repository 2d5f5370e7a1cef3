package com.selmetix.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.selmetix.util.FastBlur;

/**
 * The wallpaper bitmap blurred with the given radius, drawn as a background.
 */
public class BlurredWallpaperDrawable extends BitmapDrawable {

	public BlurredWallpaperDrawable(Context context, Bitmap wallpaper, int blurRadius) {
		super(context.getResources(), FastBlur.doBlur(wallpaper, blurRadius, false));
	}
}
