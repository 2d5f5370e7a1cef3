package com.selmetix;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.selmetix.bean.RecentPlayInfo;
import com.selmetix.online.download.DownLoadServicer;
import com.selmetix.online.download.DownLoadServicer.MyBinder;
import com.selmetix.util.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/** The application: the screen density, the recently played list and the bitmap cache. */
public class MusicApplication extends Application {
    private static MusicApplication instance;
    private final ArrayList<RecentPlayInfo> recentList = new ArrayList<>();
    private BitmapCache bitmapCache;
    private static DownLoadServicer downLoadServicer;
    /** Keeps the bound download service for download() and getMap(). */
    private final ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof MyBinder) {
                downLoadServicer = ((MyBinder) service).getDownLoadServicer();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downLoadServicer = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        bitmapCache = new BitmapCache(this, (int) (Runtime.getRuntime().maxMemory() / 8));
        bindService(new Intent(this, DownLoadServicer.class), downloadConnection, BIND_AUTO_CREATE);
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

    /** Downloads url into dir/name.mp3 on the download service; bar shows the progress. */
    public static void download(String url, File dir, String name, RoundProgressBar bar, int position) {
        downLoadServicer.download(url, dir, name, bar, position);
    }

    /** Download state by song name, or null until the download service is bound. */
    public static HashMap getMap() {
        return downLoadServicer == null ? null : downLoadServicer.getMap();
    }
}
