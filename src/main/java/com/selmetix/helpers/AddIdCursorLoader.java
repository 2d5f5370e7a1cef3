package com.selmetix.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.content.CursorLoader;

/**
 * A CursorLoader whose cursor always has an _id column, as the cursor adapters need. When the
 * provider gives none (e.g. genre members under another id name), the rows are copied with their
 * position as _id.
 */
public class AddIdCursorLoader extends CursorLoader {

    public AddIdCursorLoader(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = super.loadInBackground();
        if (cursor == null || cursor.getColumnIndex(BaseColumns._ID) >= 0) {
            return cursor;
        }
        String[] names = cursor.getColumnNames();
        String[] withId = new String[names.length + 1];
        System.arraycopy(names, 0, withId, 0, names.length);
        withId[names.length] = BaseColumns._ID;
        MatrixCursor result = new MatrixCursor(withId, cursor.getCount());
        while (cursor.moveToNext()) {
            Object[] row = new Object[withId.length];
            for (int i = 0; i < names.length; i++) {
                row[i] = cursor.getString(i);
            }
            row[names.length] = cursor.getPosition();
            result.addRow(row);
        }
        cursor.close();
        return result;
    }
}
