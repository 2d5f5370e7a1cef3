package com.selmetix;

import android.app.Application;
import android.graphics.Bitmap;

import com.selmetix.bean.RecentPlayInfo;

import java.util.ArrayList;

/** The application: the screen density, the recently played list and the bitmap cache. */
public class MusicApplication extends Application {
    private static MusicApplication instance;
    private final ArrayList<RecentPlayInfo> recentList = new ArrayList<>();
    private BitmapCache bitmapCache;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        bitmapCache = new BitmapCache(this, (int) (Runtime.getRuntime().maxMemory() / 8));
    }

    public static MusicApplication getInstance() {
        return instance;
    }

    public static int getScreenDpi() {
        return instance.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * The recently played songs, oldest first, as a copy: the screens reverse what they get.
     */
    public static ArrayList<RecentPlayInfo> getRecentList() {
        return new ArrayList<>(instance.recentList);
    }

    /** Adds a song that started playing to the end of the recently played list. */
    public static void addRecent(RecentPlayInfo info) {
        instance.recentList.add(info);
    }

    public static Bitmap getBitmap(String key) {
        return instance.bitmapCache.get(key);
    }

    public static void putBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            instance.bitmapCache.put(key, bitmap);
        }
    }
}
