/*
 * Sets up ListViewFragment to query the external genres table, leaving out genres with an empty
 * name and sorting by name. The nested adapter fills each row's text and id from the cursor, and a
 * tap passes only the genre's row id to startTracksBrowser. Page start and end are reported to the
 * analytics agent on resume and pause.
 */
package com.selmetix.ui.fragments.list;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.selmetix.R;
import com.selmetix.helpers.utils.MediaUtils;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.ui.adapters.base.ListViewAdapter;
import com.selmetix.ui.fragments.base.ListViewFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * The genres tab: one row per genre (numeric ID3 genres by name). A tap opens the genre's songs
 * in TracksBrowser.
 */
public class GenresFragment extends ListViewFragment {

	public class GenresAdapter extends ListViewAdapter {

		public GenresAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
			super(context, layout, cursor, from, to, flags);
		}

		@Override
		public void setupViewData(Cursor cursor) {
			// Only the first line shows text; the second is empty.
			mLineOneText = MusicUtils.parseGenreName(mContext,
					cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME)));
			mLineTwoText = "";
			mCurrentId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID));
			mPlayingId = -1;
			mListType = "genre";
		}
	}

	@Override
	public void setupFragmentData() {
		mAdapter = new GenresAdapter(getActivity(), R.layout.listview_items, null, new String[] {}, new int[] {}, 0);
		mProjection = new String[] { MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME };
		// The condition has no placeholders, which matches the base loader's null selection
		// arguments.
		mWhere = MediaStore.Audio.Genres.NAME + " != ''";
		mSortOrder = MediaStore.Audio.Genres.NAME;
		mUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
		// mFragmentGroupId is left at 0, so the base class builds no context menu for genres.
		mType = "genre";
		mTitleColumn = MediaStore.Audio.Genres.NAME;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No cursor is passed, unlike the grids; the browser gets only the type and the genre id.
		MediaUtils.startTracksBrowser(mType, id, null, getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GenresFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GenresFragment");
	}
}
