package com.selmetix.ui.fragments.list;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * This is the cancel button of the song delete dialog. It only dismisses the dialog.
 */
final class SongsDialogDismissListener implements View.OnClickListener {

	final SongsFragment fragment;

	private final MaterialDialog dialog;

	SongsDialogDismissListener(SongsFragment songsfragment,
			MaterialDialog dialog1) {
		super();
		this.fragment = songsfragment;
		this.dialog = dialog1;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}
}
