/*
 * Cancels the sleep timer. It sends the sleep service a sleeptime of 0 and resets the saved
 * sleep_time to 0, so the next dialog opens with its slider at the start. It then shows a toast
 * and closes the dialog.
 */
package com.selmetix.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.selmetix.sleep.SleepService;

final class SleepTimerCancelListener implements View.OnClickListener {
	final SleepTimerDialogListener parent;

	SleepTimerCancelListener(SleepTimerDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(parent.library, SleepService.class);
		intent.putExtra("sleeptime", 0);
		parent.library.startService(intent);
		SharedPreferences defSettings = PreferenceManager
				.getDefaultSharedPreferences(parent.library);
		defSettings.edit().putInt("sleep_time", 0).commit();
		Toast.makeText(parent.library, "Cancel the sleep timer",
				Toast.LENGTH_LONG).show();
		// library.dialog is the dialog built by SleepTimerDialogListener on its latest click.
		parent.library.dialog.dismiss();
	}
}
