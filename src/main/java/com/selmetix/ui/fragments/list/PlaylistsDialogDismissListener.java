/*
 * Negative-button handler for the playlist delete dialog. It only dismisses the dialog and leaves
 * the playlist untouched.
 */
package com.selmetix.ui.fragments.list;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class PlaylistsDialogDismissListener implements View.OnClickListener {

	final PlaylistsFragment fragment;
	private final MaterialDialog dialog;

	PlaylistsDialogDismissListener(PlaylistsFragment owner,
			MaterialDialog deleteDialog) {
		super();
		this.fragment = owner;
		this.dialog = deleteDialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}
}
