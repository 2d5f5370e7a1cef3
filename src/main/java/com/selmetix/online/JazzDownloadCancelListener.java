/*
 * Handles the cancel button of the off-Wi-Fi download warning: it reaches the adapter through the
 * click listener that built the dialog, starts no download and closes the dialog.
 */
package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class JazzDownloadCancelListener implements View.OnClickListener {
	private final MaterialDialog dialog;
	final JazzDownloadClickListener listener;

	JazzDownloadCancelListener(JazzDownloadClickListener listener, MaterialDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		// Clearing mobileDownloadAllowed makes the next off-Wi-Fi download ask again.
		listener.adapter.mobileDownloadAllowed = false;
		dialog.dismiss();
	}
}
