/*
 * Negative-button handler for the song delete dialog. It only dismisses the dialog and leaves the
 * song untouched.
 */
package com.selmetix.ui.fragments.list;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class SongsDialogDismissListener implements View.OnClickListener {

	final SongsFragment fragment;

	private final MaterialDialog dialog;

	SongsDialogDismissListener(SongsFragment owner,
			MaterialDialog deleteDialog) {
		super();
		this.fragment = owner;
		this.dialog = deleteDialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}
}
