/*
 * Starts the sleep timer from the start button, but only while music is playing: it sends the
 * chosen time to the countdown service, saves the slider position, shows when playback will stop
 * and closes the screen.
 */
package com.selmetix.sleep;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.selmetix.helpers.utils.MusicUtils;

final class StartTimerClickListener implements android.view.View.OnClickListener {

    final Sleep sleep;

    StartTimerClickListener(Sleep sleep) {
        super();
        this.sleep = sleep;
    }

    @Override
    public final void onClick(View v) {
        if (!MusicUtils.isPlaying()) {
            Toast.makeText(this.sleep, "Music is not open!", Toast.LENGTH_LONG).show();
        } else {
            Intent service = new Intent(this.sleep, SleepService.class);
            // Progress 0 to 99 maps to 1 to 100 minutes; progress 29 sends 1800 seconds.
            service.putExtra("sleeptime", (sleep.seekBar.getProgress() + 1) * 60);
            this.sleep.startService(service);
            PreferenceManager.getDefaultSharedPreferences(this.sleep).edit().putInt("sleep_time", sleep.seekBar.getProgress()).commit();
            // Progress 59 and above means 60 minutes or more, shown as one hour plus the
            // remainder; progress 74 reads as 1 hour 15 minutes.
            if (sleep.seekBar.getProgress() >= 59) {
                Toast.makeText(this.sleep,
                        "1 hour " + (sleep.seekBar.getProgress() - 59) + " minutes later, the music will be automatically closed",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.sleep, (new StringBuilder(String.valueOf(sleep.seekBar.getProgress() + 1)))
                        .append(" minutes later, the music will be automatically closed").toString(), Toast.LENGTH_LONG).show();
            }
            this.sleep.finish();
        }
    }
}
