package com.selmetix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The playback service. */
public class MusicService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
