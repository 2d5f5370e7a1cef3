/*
 * Runs the sleep countdown one tick per second on the service's handler. It counts elapsed seconds
 * while the service is running, and once the count passes the requested time it pauses the music
 * service if it is playing and broadcasts a close event; a zero requested time stops the ticking
 * at once.
 */
package com.selmetix.sleep;

import android.content.Intent;
import android.os.RemoteException;

import com.selmetix.helpers.utils.MusicUtils;

final class SleepCountdownRunnable implements Runnable {

    final SleepService service;

    SleepCountdownRunnable(SleepService service) {
        super();
        this.service = service;
    }

    // Ticks once a second; pauses playback once the requested time has passed
    @Override
    public final void run() {
        if (this.service.running) {
            service.elapsedSeconds++;
            this.service.handler.postDelayed(this.service.countdownTask, 1000);
        }
        if (this.service.sleepSeconds != 0) {
            // The test is strictly greater, so with 60 seconds requested the pause happens on the
            // tick that brings the count to 61.
            if (this.service.elapsedSeconds > this.service.sleepSeconds) {
                this.service.running = false;
                if (MusicUtils.mService != null)
                    try {
                        if (MusicUtils.mService.isPlaying()) {
                            MusicUtils.mService.pause();
                            Intent intent = new Intent("com.selmetix.sleep.close");
                            this.service.sendBroadcast(intent);
                        } else {
                            // Nothing was playing, so both counters are reset and the next tick
                            // takes the zero-time branch, which removes the pending tick.
                            this.service.elapsedSeconds = 0;
                            this.service.sleepSeconds = 0;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        } else {
            this.service.running = false;
            this.service.handler.removeCallbacks(this.service.countdownTask);
        }
    }
}
