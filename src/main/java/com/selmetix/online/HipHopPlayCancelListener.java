package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class HipHopPlayCancelListener implements View.OnClickListener {
	private final MaterialDialog dialog;
	final HipHopActivity activity;

	HipHopPlayCancelListener(HipHopActivity activity,
			MaterialDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Cancel sets mobilePlayAllowed back to false, the opposite of what the play button
		// sets.
		activity.mobilePlayAllowed = false;
		dialog.dismiss();
	}
}
