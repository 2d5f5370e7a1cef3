/*
 * Handles the confirm button of the equalizer prompt dialog: it opens the equalizer screen,
 * records the choice and closes the dialog.
 */
package com.selmetix.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class EqPromptConfirmListener implements View.OnClickListener {
	private final Dialog dialog;
	final MusicLibrary library;

	EqPromptConfirmListener(MusicLibrary musicLibrary, Dialog promptDialog) {
		library = musicLibrary;
		dialog = promptDialog;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(library, EqActivity.class);
		library.startActivity(intent);
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(library);
		// Stores true under the same key the dismiss button sets to false. commit writes
		// synchronously, so the flag is stored before the dialog is closed.
		settings.edit().putBoolean("isGotoEqactivity", true).commit();
		dialog.dismiss();
	}
}
