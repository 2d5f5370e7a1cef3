/*
 * Fills a song-list row with the title over the artist. It also records the playing song's id and
 * the row's _id; the base bindView compares them to highlight the playing row.
 */
package com.selmetix.ui.adapters.list;

import android.content.Context;
import android.database.Cursor;

import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.ui.adapters.base.ListViewAdapter;

/**
 * Rows of the song list: the title over the artist.
 */
public class SonglistAdapter extends ListViewAdapter {

    public SonglistAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public void setupViewData(Cursor cursor) {
        mLineOneText = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        mLineTwoText = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
        // Read once per bound row, so rows reflect the current song whenever they are rebound.
        mPlayingId = MusicUtils.getCurrentAudioId();
        mCurrentId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        mListType = "song";
    }
}
