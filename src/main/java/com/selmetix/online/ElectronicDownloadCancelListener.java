package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class ElectronicDownloadCancelListener implements View.OnClickListener {
	private final MaterialDialog dialog;
	final ElectronicDownloadClickListener clickListener;

	ElectronicDownloadCancelListener(
			ElectronicDownloadClickListener clickListener,
			MaterialDialog dialog) {
		this.clickListener = clickListener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Declining clears mobileDownloadAllowed, so the next download tap off Wi-Fi shows the dialog again.
		clickListener.adapter.mobileDownloadAllowed = false;
		dialog.dismiss();
	}
}
