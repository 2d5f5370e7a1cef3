/*
 * Positive-button handler for the playlist delete dialog. It builds the playlist's MediaStore URI
 * from the long-pressed row's id, deletes that row through the content resolver, then closes the
 * dialog.
 */
package com.selmetix.ui.fragments.list;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import me.drakeet.materialdialog.MaterialDialog;

final class PlaylistsDeletePlaylistClickListener implements View.OnClickListener {

	private final AdapterView.AdapterContextMenuInfo menuInfo;
	private final MaterialDialog dialog;

	final PlaylistsFragment fragment;

	PlaylistsDeletePlaylistClickListener(PlaylistsFragment owner,
			AdapterView.AdapterContextMenuInfo selectedInfo,
			MaterialDialog deleteDialog) {
		super();
		this.fragment = owner;
		this.menuInfo = selectedInfo;
		this.dialog = deleteDialog;
	}

	public final void onClick(View view) {
		// menuInfo.id is the adapter row id of the long-pressed item and is used directly as the
		// playlist id. For example, id 12 gives the playlists URI with "/12" appended.
		Uri uri = ContentUris.withAppendedId(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				this.menuInfo.id);
		fragment.getActivity().getContentResolver().delete(uri, null, null);
		// This runs only after delete returns. If delete throws, the dialog stays open.
		dialog.dismiss();
	}
}
