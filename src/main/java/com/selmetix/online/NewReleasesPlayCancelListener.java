package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Negative button of the warning dialog: clears mobilePlayAllowed and closes it without playing
 * anything.
 */
final class NewReleasesPlayCancelListener implements View.OnClickListener {
	private final MaterialDialog dialog;
	final NewReleasesActivity activity;

	NewReleasesPlayCancelListener(NewReleasesActivity activity, MaterialDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		activity.mobilePlayAllowed = false;
		dialog.dismiss();
	}
}
