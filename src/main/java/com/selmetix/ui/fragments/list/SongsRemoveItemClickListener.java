package com.selmetix.ui.fragments.list;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

final class SongsRemoveItemClickListener implements View.OnClickListener {

	private final MaterialDialog dialog;

	final SongsFragment fragment;

	SongsRemoveItemClickListener(SongsFragment songsfragment,
			MaterialDialog dialog1) {
		super();
		this.fragment = songsfragment;
		this.dialog = dialog1;
	}

	/**
	 * Removes the row chosen in the context menu, using the header-adjusted position, then closes
	 * the dialog.
	 */
	public final void onClick(View view) {
		fragment.removePlaylistItem(fragment.mSelectedPosition);
		dialog.dismiss();
	}
}
