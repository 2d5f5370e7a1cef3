/*
 * Holds a snapshot of an activity window's display size and density, read once in the constructor
 * from the default display's metrics; the setters only change the stored fields and never re-read
 * the display.
 */
package com.selmetix.sleep;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {
    private Activity activity;
    private int width;
    private int height;
    private float density;
    private int densityDpi;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public ScreenInfo(Activity activity) {
        this.activity = activity;
        DisplayMetrics dm = new DisplayMetrics();
        // Values are pixel counts for the default display at construction time, so they are not
        // updated if the screen later rotates or the window changes.
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.width = dm.widthPixels;
        this.height = dm.heightPixels;
        this.density = dm.density;
        this.densityDpi = dm.densityDpi;
    }
}
