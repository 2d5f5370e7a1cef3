/*
 * Fills an album grid cell with the row's album name on line one and its artist on line two.
 */
package com.selmetix.ui.adapters.grid;

import android.content.Context;
import android.database.Cursor;

import com.selmetix.ui.adapters.base.GridViewAdapter;

/**
 * Cells of the album grid: the album over its artist.
 */
public class AlbumAdapter extends GridViewAdapter {

    public AlbumAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public void setupViewData(Cursor cursor) {
        // getColumnIndexOrThrow throws if the cursor lacks the column, so the grid's query must
        // include album and artist.
        mLineOneText = cursor.getString(cursor.getColumnIndexOrThrow("album"));
        mLineTwoText = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
    }
}
