/*
 * Lists the media store's playlists that have a non-empty name, sorted by name, under a header
 * that is not a list item and holds the recently added, recently downloaded and create-playlist
 * controls. setupFragmentData hands the base ListViewFragment its adapter, query fields and
 * header. A long press runs onCreateContextMenu, which records the pressed row in selectedInfo and
 * offers one delete item. onContextItemSelected then opens a confirm dialog whose OK listener gets
 * that recorded row, so the menu must be built before an item can act. Analytics page timing
 * starts in onResume and ends in onPause.
 */
package com.selmetix.ui.fragments.list;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.selmetix.R;
import com.selmetix.helpers.utils.MediaUtils;
import com.selmetix.ui.adapters.base.ListViewAdapter;
import com.selmetix.ui.fragments.base.ListViewFragment;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * The playlists tab: the "recently added", "recently downloaded" and "new playlist" header rows,
 * then one row per playlist. A tap opens the playlist in TracksBrowser; a long press offers to
 * delete it.
 */
public class PlaylistsFragment extends ListViewFragment {
	/**
	 * Holds the raw adapter position, header rows included, from the latest long press;
	 * onContextItemSelected passes it to the delete listener.
	 */
	private AdapterView.AdapterContextMenuInfo selectedInfo;

	public class PlaylistsAdapter extends ListViewAdapter {

		public PlaylistsAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
			super(context, layout, cursor, from, to, flags);
		}

		@Override
		public void setupViewData(Cursor cursor) {
			mLineOneText = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME));
			mLineTwoText = "";
			mCurrentId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));
			mPlayingId = -1;
			mListType = "playlist";
		}
	}

	@Override
	public void setupFragmentData() {
		// The from/to arrays are empty, so no column is bound by mapping; setupViewData reads the
		// name and id from the cursor itself.
		mAdapter = new PlaylistsAdapter(getActivity(), R.layout.listview_items, null, new String[] {}, new int[] {}, 0);
		mProjection = new String[] { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
		// Rows whose name is the empty string are left out of the query.
		mWhere = MediaStore.Audio.Playlists.NAME + " != ''";
		mSortOrder = MediaStore.Audio.Playlists.NAME;
		mUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		// Tags this fragment's context menu items; onContextItemSelected answers only for this
		// group, since other fragments in the activity receive the same callback.
		mFragmentGroupId = 4;
		mType = "playlist";
		mTitleColumn = MediaStore.Audio.Playlists.NAME;
		View header = View.inflate(getActivity(), R.layout.playlist_listview_header, null);
		header.findViewById(R.id.recently_added).setOnClickListener(new PlaylistsRecentAddClickListener(this));
		header.findViewById(R.id.recently_downloaded).setOnClickListener(new PlaylistsRecentDownloadClickListener(this));
		setCreatePlaylistButton(header.findViewById(R.id.create_new_playlist));
		// Added as not selectable, but it still shifts every list position by one header, which
		// onCreateContextMenu corrects for.
		mListView.addHeaderView(header, null, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MediaUtils.startTracksBrowser(mType, id, null, getActivity());
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		selectedInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Turns the list position into a cursor row: with one header, a long press at position 3
		// is cursor row 2, and the header itself gives -1.
		mSelectedPosition = selectedInfo.position - mListView.getHeaderViewsCount();
		// A negative row or a cursor that cannot move there gives an empty menu, so nothing can be
		// deleted.
		if (mSelectedPosition >= 0 && mCursor.moveToPosition(mSelectedPosition)) {
			menu.setHeaderTitle(mCursor.getString(mCursor.getColumnIndexOrThrow(mTitleColumn)));
			menu.add(mFragmentGroupId, 0, 0, R.string.delete_playlist);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Returning false lets the fragment that owns this item handle it.
		if (item.getGroupId() != mFragmentGroupId) {
			return false;
		}
		MaterialDialog dialog = new MaterialDialog(getActivity());
		dialog.setTitle(getString(R.string.delete_playlist));
		dialog.setMessage("Confirm deletion?");
		dialog.setCanceledOnTouchOutside(true);
		dialog.setPositiveButton(android.R.string.ok, new PlaylistsDeletePlaylistClickListener(this, selectedInfo, dialog));
		dialog.setNegativeButton(android.R.string.cancel, new PlaylistsDialogDismissListener(this, dialog));
		dialog.show();
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page timing that onResume starts under the same page name.
		MobclickAgent.onPageEnd("PlaylistsFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PlaylistsFragment");
	}
}
