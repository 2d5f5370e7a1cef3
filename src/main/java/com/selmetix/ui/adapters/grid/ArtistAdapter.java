/*
 * Fills an artist grid cell with the artist name on line one, and on line two a label built from
 * the row's number_of_albums column.
 */
package com.selmetix.ui.adapters.grid;

import android.content.Context;
import android.database.Cursor;

import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.ui.adapters.base.GridViewAdapter;

/**
 * Cells of the artist grid: the artist over its album count.
 */
public class ArtistAdapter extends GridViewAdapter {

    public ArtistAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public void setupViewData(Cursor cursor) {
        mLineOneText = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
        int albums = cursor.getInt(cursor.getColumnIndexOrThrow("number_of_albums"));
        // The label from makeAlbumsLabel is trimmed of surrounding whitespace before display.
        mLineTwoText = MusicUtils.makeAlbumsLabel(mContext, albums, 0, false).trim();
    }
}
