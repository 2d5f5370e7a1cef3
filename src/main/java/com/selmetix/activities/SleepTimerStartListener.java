/*
 * Starts the sleep timer only while music is playing. It sends the sleep service a sleeptime,
 * saves the slider position as sleep_time, and confirms with a toast before closing the dialog.
 */
package com.selmetix.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.sleep.SleepService;

final class SleepTimerStartListener implements View.OnClickListener {
	final SleepTimerDialogListener parent;

	SleepTimerStartListener(SleepTimerDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View view) {
		// When nothing is playing, the dialog stays open and nothing is saved or sent.
		if (!MusicUtils.isPlaying()) {
			Toast.makeText(parent.library, "Music is not open !",
					Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(parent.library, SleepService.class);
			// The value is 60 times the minutes shown; for example, progress 29 means 30 minutes
			// and sends 1800.
			intent.putExtra("sleeptime",
					60 * (parent.library.seekBar.getProgress() + 1));
			parent.library.startService(intent);
			SharedPreferences defSettings = PreferenceManager
					.getDefaultSharedPreferences(parent.library);
			defSettings.edit()
					.putInt("sleep_time", parent.library.seekBar.getProgress())
					.commit();
			// Progress 59 and above is written as one hour plus the remainder; for example,
			// progress 74 gives "1 hour 15 minutes", which matches 75 minutes.
			if (parent.library.seekBar.getProgress() >= 59) {
				Toast.makeText(
						parent.library,
						"1 hour "
								+ (-59 + parent.library.seekBar.getProgress())
								+ " minutes later, the music will be automatically closed",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(
						parent.library,
						new StringBuilder(String
								.valueOf(1 + parent.library.seekBar
										.getProgress()))
								.append(" minutes later, the music will be automatically closed")
								.toString(), Toast.LENGTH_LONG).show();
			}
			parent.library.dialog.dismiss();
		}
	}
}
