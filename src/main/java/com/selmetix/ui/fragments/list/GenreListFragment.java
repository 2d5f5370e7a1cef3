/*
 * Lists the songs of one genre; the genre id in the "_id" argument selects the MediaStore
 * genre-members URI. The inner GenreListAdapter turns each cursor row into the line texts, image
 * data and ids held by ListViewAdapter. onCreateLoader loads through AddIdCursorLoader, using the
 * URI, projection, filter and sort that setupFragmentData stores.
 */
package com.selmetix.ui.fragments.list;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.selmetix.R;
import com.selmetix.helpers.AddIdCursorLoader;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.ui.adapters.base.ListViewAdapter;
import com.selmetix.ui.fragments.base.ListViewFragment;
import com.umeng.analytics.MobclickAgent;

public class GenreListFragment extends ListViewFragment
{
    /**
     * It is an inner, non-static class, so each adapter is bound to its enclosing fragment, which
     * it also keeps in genreListFragment.
     */
    public class GenreListAdapter extends ListViewAdapter
    {

        final GenreListFragment genreListFragment;

        public GenreListAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags)
        {
            super(context, layout, cursor, from, to, flags);
            genreListFragment = GenreListFragment.this;
        }

        public void setupViewData(Cursor cursor)
        {
            mLineOneText = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            mLineTwoText = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
            String albumName = cursor.getString(cursor.getColumnIndexOrThrow("album"));
            String albumId = cursor.getString(cursor.getColumnIndexOrThrow("album_id"));
            // The image data is ordered album id, then artist (the same value as the second line),
            // then album name.
            mImageData = (new String[] {
                albumId, mLineTwoText, albumName
            });
            // Long.valueOf parses the album_id string; a null or non-numeric value throws
            // NumberFormatException.
            mAlbumId = Long.valueOf(albumId);
            mPlayingId = MusicUtils.getCurrentAudioId();
            mCurrentId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            mListType = "album";
        }
    }


    public GenreListFragment(Bundle bundle)
    {
        setArguments(bundle);
    }

    public GenreListFragment()
    {
    }

    public Loader onCreateLoader(int id, Bundle args)
    {
        // Selection args are null because mWhere contains no placeholders.
        return new AddIdCursorLoader(getActivity(), mUri, mProjection, mWhere, null, mSortOrder);
    }

    public void setupFragmentData()
    {
        mAdapter = new GenreListAdapter(getActivity(), R.layout.listview_items, null, new String[0], new int[0], 0);
        mProjection = (new String[] {
            "_id", "title", "album", "artist", "album_id"
        });
        mWhere = "is_music=1 AND title != ''";
        mSortOrder = "title_key";
        // For _id 12 this is the member table of genre 12 on the "external" volume. The URI
        // already narrows the rows to that genre, so mWhere adds no id clause.
        mUri = android.provider.MediaStore.Audio.Genres.Members.getContentUri("external", getArguments().getLong("_id"));
        mFragmentGroupId = 3;
        mType = "genre";
        mTitleColumn = "title";
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("GenreListFragment");
    }

    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("GenreListFragment");
    }
}
