/*
 * Background service that runs the sleep countdown: each start command resets the counters, takes
 * the requested seconds from the "sleeptime" extra and schedules the first one-second tick, which
 * the countdown runnable then keeps rescheduling.
 */
package com.selmetix.sleep;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class SleepService extends Service {
    int sleepSeconds = 0;
    int elapsedSeconds = 0;
    boolean running = false;
    Handler handler = new Handler();
    Runnable countdownTask = new SleepCountdownRunnable(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            sleepSeconds = 0;
            elapsedSeconds = 0;
            sleepSeconds = intent.getIntExtra("sleeptime", 0);
            running = true;
            // Removing any pending tick first keeps a second start from running two tick chains at
            // once.
            handler.removeCallbacks(countdownTask);
            handler.postDelayed(countdownTask, 1000);
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
