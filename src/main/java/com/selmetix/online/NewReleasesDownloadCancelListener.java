/*
 * Negative button of the mobile-data download dialog: it clears the adapter's
 * mobileDownloadAllowed flag, so later taps off Wi-Fi ask again, and closes the dialog without
 * downloading.
 */
package com.selmetix.online;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class NewReleasesDownloadCancelListener implements View.OnClickListener {
	final NewReleasesDownloadClickListener parent;
	private final MaterialDialog dialog;
	
	NewReleasesDownloadCancelListener(
			NewReleasesDownloadClickListener downloadClickListener,
			MaterialDialog dialog) {
		parent = downloadClickListener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		parent.adapter.mobileDownloadAllowed = false;
		dialog.dismiss();
	}

}
