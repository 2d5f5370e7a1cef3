/*
 * Base for grid cell adapters. On each bind, the subclass's setupViewData reads the cursor's
 * current row into the two line fields. bindView then writes those strings into the cell's
 * gridview_line_one and gridview_line_two views.
 */
package com.selmetix.ui.adapters.base;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.selmetix.R;

/**
 * Cell adapter of the album and artist grids: line one and line two from setupViewData.
 */
public abstract class GridViewAdapter extends SimpleCursorAdapter {
    /**
     * Set by setupViewData for the row being bound; until then they hold the previous row's text.
     */
    protected String mLineOneText;
    protected String mLineTwoText;

    public GridViewAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    public abstract void setupViewData(Cursor cursor);

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Must run before the setText calls below, or the cell shows the previously bound row.
        setupViewData(cursor);
        ((TextView) view.findViewById(R.id.gridview_line_one)).setText(mLineOneText);
        ((TextView) view.findViewById(R.id.gridview_line_two)).setText(mLineTwoText);
    }
}
