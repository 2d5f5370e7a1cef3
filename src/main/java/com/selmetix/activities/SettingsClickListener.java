/*
 * Opens the settings screen from the popup menu, logs the menu click with the parameter setting,
 * then closes the menu.
 */
package com.selmetix.activities;

import android.content.Intent;
import android.view.View;

import com.selmetix.preferences.SettingsHolder;
import com.umeng.analytics.MobclickAgent;

final class SettingsClickListener implements View.OnClickListener {
	final MusicLibrary library;

	SettingsClickListener(MusicLibrary musicLibrary) {
		library = musicLibrary;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(library, SettingsHolder.class);
		library.startActivity(intent);
		MobclickAgent.onEvent(library, "click_menu_para", "setting");
		// popupMenu must be non-null here, because no check is made.
		library.popupMenu.dismiss();
	}
}
