/*
 * Positive-button handler for the song delete dialog. It passes the position saved by the context
 * menu, already corrected for the header, to removePlaylistItem, then closes the dialog.
 */
package com.selmetix.ui.fragments.list;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class SongsRemoveItemClickListener implements View.OnClickListener {

	private final MaterialDialog dialog;

	final SongsFragment fragment;

	SongsRemoveItemClickListener(SongsFragment owner,
			MaterialDialog deleteDialog) {
		super();
		this.fragment = owner;
		this.dialog = deleteDialog;
	}

	public final void onClick(View view) {
		fragment.removePlaylistItem(fragment.mSelectedPosition);
		// This runs only after removePlaylistItem returns. If that call throws, the dialog stays
		// open.
		dialog.dismiss();
	}
}
