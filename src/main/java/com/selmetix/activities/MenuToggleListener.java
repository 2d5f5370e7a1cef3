/*
 * Toggles the library's popup menu from its anchor button, building it through showPopupMenu on
 * the first click.
 */
package com.selmetix.activities;

import android.view.View;

final class MenuToggleListener implements View.OnClickListener {
	final MusicLibrary library;

	MenuToggleListener(MusicLibrary musicLibrary) {
		library = musicLibrary;
	}

	@Override
	public final void onClick(View view) {
		if (library.popupMenu != null) {
			if (library.popupMenu.isShowing()) {
				library.popupMenu.dismiss();
			} else {
				// The horizontal offset shifts the menu left by popupXOffset less 20 px; for
				// example, an offset of 200 places it at -180, and 30 px below the anchor.
				library.popupMenu.showAsDropDown(view, -library.popupXOffset + 20, 30);
			}
		} else {
			library.showPopupMenu(library, view);
		}
	}
}
