package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class HipHopDownloadCancelListener implements View.OnClickListener {
	private final MaterialDialog dialog;
	final HipHopDownloadClickListener clickListener;

	HipHopDownloadCancelListener(HipHopDownloadClickListener listener,
			MaterialDialog dialog) {
		this.clickListener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Declining clears mobileDownloadAllowed, so the next download tap off Wi-Fi shows the dialog
		// again.
		clickListener.adapter.mobileDownloadAllowed = false;
		dialog.dismiss();
	}
}
