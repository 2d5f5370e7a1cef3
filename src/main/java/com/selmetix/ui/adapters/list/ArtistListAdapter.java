/*
 * Fills an artist song-list row with the title over the album. It also records the playing song's
 * id and the row's _id; the base bindView compares them to highlight the playing row.
 */
package com.selmetix.ui.adapters.list;

import android.content.Context;
import android.database.Cursor;

import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.ui.adapters.base.ListViewAdapter;

/**
 * Rows of the artist song list: the title over the album.
 */
public class ArtistListAdapter extends ListViewAdapter {

    public ArtistListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public void setupViewData(Cursor cursor) {
        mLineOneText = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        mLineTwoText = cursor.getString(cursor.getColumnIndexOrThrow("album"));
        // Read once per bound row, so rows reflect the current song whenever they are rebound.
        mPlayingId = MusicUtils.getCurrentAudioId();
        mCurrentId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        mListType = "artist";
    }
}
