/*
 * Handles the prompt dialog's other button: it records false under the isGotoEqactivity preference
 * and closes the dialog without opening the equalizer.
 */
package com.selmetix.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class EqPromptDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	final MusicLibrary library;

	EqPromptDismissListener(MusicLibrary musicLibrary, Dialog promptDialog) {
		library = musicLibrary;
		dialog = promptDialog;
	}

	@Override
	public final void onClick(View view) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(library);
		// commit writes the flag synchronously, so it is stored before the dialog closes.
		settings.edit().putBoolean("isGotoEqactivity", false).commit();
		dialog.dismiss();
	}
}
