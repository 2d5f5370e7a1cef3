package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Same effect as the cancel listener: clears mobilePlayAllowed and closes the dialog.
 */
final class JazzPlayCancelListener implements View.OnClickListener {
	private final MaterialDialog dialog;
	final JazzActivity activity;

	JazzPlayCancelListener(JazzActivity activity, MaterialDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		activity.mobilePlayAllowed = false;
		dialog.dismiss();
	}
}
