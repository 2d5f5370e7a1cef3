package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class HipHopNextCancelListener implements View.OnClickListener {
	private final MaterialDialog dialog;
	final HipHopActivity activity;

	HipHopNextCancelListener(HipHopActivity activity,
			MaterialDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Cancel sets mobilePlayAllowed back to false; the next and play buttons set it true.
		activity.mobilePlayAllowed = false;
		dialog.dismiss();
	}
}
