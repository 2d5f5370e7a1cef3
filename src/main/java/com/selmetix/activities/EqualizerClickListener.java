/*
 * Opens the equalizer screen from the library, sets the same isGotoEqactivity preference that the
 * prompt's confirm button sets, and logs a click_eqalizer analytics event.
 */
package com.selmetix.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class EqualizerClickListener implements View.OnClickListener {
	final MusicLibrary library;

	EqualizerClickListener(MusicLibrary musicLibrary) {
		library = musicLibrary;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(library, EqActivity.class);
		library.startActivity(intent);
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(library);
		settings.edit().putBoolean("isGotoEqactivity", true).commit();
		// The event is recorded with the library activity as its context.
		MobclickAgent.onEvent(library, "click_eqalizer");
	}
}
