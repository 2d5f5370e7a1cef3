/*
 * Builds and shows the sleep timer dialog each time its menu item is clicked. The dialog, its
 * views and its layout values are stored in fields of the library activity. The cancel, seek and
 * start listeners created here read them back through this object's library field. The slider
 * starts at the last saved sleep_time.
 */
package com.selmetix.activities;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmetix.R;
import com.selmetix.sleep.ScreenInfo;
import com.umeng.analytics.MobclickAgent;

final class SleepTimerDialogListener implements View.OnClickListener {
	final MusicLibrary library;

	SleepTimerDialogListener(MusicLibrary musicLibrary) {
		library = musicLibrary;
	}

	@Override
	public final void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(library);
		View v = View.inflate(library, R.layout.sleep_times_dialog, null);
		builder.setView(v);
		builder.setCancelable(true);
		// A new dialog replaces library.dialog on every click, so the child listeners always
		// dismiss the latest one.
		library.dialog = builder.create();
		library.okButton = ((Button) v.findViewById(R.id.id_ok_btn));
		library.cancelButton = ((Button) v.findViewById(R.id.id_cancel_btn));
		library.titleText = ((TextView) v.findViewById(R.id.id_sleep_times_tv));
		library.seekBar = ((SeekBar) v.findViewById(R.id.seekbar));
		library.panelLayout = ((RelativeLayout) v.findViewById(R.id.id_title));
		library.screenInfo = new ScreenInfo(library);
		// The sliding title may travel 13/20 of the screen width; a width of 1080 gives 702.
		library.trackWidth = (13 * library.screenInfo.getWidth() / 20);
		library.cancelButton
				.setOnClickListener(new SleepTimerCancelListener(this));
		library.seekBar
				.setOnSeekBarChangeListener(new SleepTimerSeekListener(this));
		library.okButton
				.setOnClickListener(new SleepTimerStartListener(this));
		SharedPreferences defSettings = PreferenceManager
				.getDefaultSharedPreferences(library);
		library.savedProgress = defSettings.getInt("sleep_time", 0);
		// setProgress can fire the seek listener, which needs panelLayout, titleText and
		// trackWidth to be assigned above.
		library.seekBar.setProgress(library.savedProgress);
		library.dialog.show();
		MobclickAgent.onEvent(library, "sleep_time");
		library.popupMenu.dismiss();
	}
}
