package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class ElectronicPlayCancelListener implements View.OnClickListener {
	private final MaterialDialog dialog;
	final ElectronicActivity activity;

	ElectronicPlayCancelListener(ElectronicActivity activity,
			MaterialDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Cancel sets mobilePlayAllowed back to false, the opposite of what the play button sets.
		activity.mobilePlayAllowed = false;
		dialog.dismiss();
	}
}
