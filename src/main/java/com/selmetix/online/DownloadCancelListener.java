/*
 * Handles the cancel button of the mobile-data download prompt.
 */
package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class DownloadCancelListener implements View.OnClickListener {
	final DownloadClickListener parentListener;
	private final MaterialDialog dialog;

	DownloadCancelListener(DownloadClickListener parentListener, MaterialDialog dialog) {
		this.parentListener = parentListener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Clearing the adapter-wide flag means the next download tap on mobile data shows the
		// prompt again.
		parentListener.adapter.mobileDownloadAllowed = false;
		dialog.dismiss();
	}
}
