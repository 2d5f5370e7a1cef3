/*
 * Handles the cancel button on the sleep timer screen: it zeroes the running timer and the saved
 * slider position, shows a notice and closes the screen.
 */
package com.selmetix.sleep;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

final class CancelTimerClickListener implements android.view.View.OnClickListener {

    final Sleep sleep;

    CancelTimerClickListener(Sleep sleep) {
        super();
        this.sleep = sleep;
    }

    @Override
    public final void onClick(View v) {
        Intent service = new Intent(this.sleep, SleepService.class);
        // A zero time makes the countdown task stop itself on its first tick instead of pausing
        // playback.
        service.putExtra("sleeptime", 0);
        this.sleep.startService(service);
        PreferenceManager.getDefaultSharedPreferences(this.sleep).edit().putInt("sleep_time", 0).commit();
        Toast.makeText(this.sleep, "Cancel the sleep timer", Toast.LENGTH_LONG).show();
        this.sleep.finish();
    }
}
