package com.selmetix.ui.adapters.base;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.selmetix.R;

/**
 * Row adapter of the song lists: line one and line two from setupViewData, line one marked when
 * the row is the song now playing, and the row's menu button (if any) opening its context menu.
 */
public abstract class ListViewAdapter extends SimpleCursorAdapter {
    protected String mLineOneText;
    protected String mLineTwoText;
    protected String[] mImageData;
    protected long mAlbumId;
    protected long mPlayingId;
    protected long mCurrentId;
    protected String mListType;

    public ListViewAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    public abstract void setupViewData(Cursor cursor);

    private static final class RowMenuListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            view.showContextMenu();
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        setupViewData(cursor);
        TextView lineOne = (TextView) view.findViewById(R.id.title);
        lineOne.setText(mLineOneText);
        ((TextView) view.findViewById(R.id.small_title)).setText(mLineTwoText);
        boolean playing = mPlayingId == mCurrentId;
        lineOne.setTextColor(context.getResources().getColor(playing ? R.color.tab_selected : R.color.fg_primary));
        view.findViewById(R.id.peak_one).setVisibility(playing ? View.VISIBLE : View.GONE);
        // A row's menu button opens the same menu as a long press on the row.
        View menuButton = view.findViewById(R.id.menu_button);
        if (menuButton != null) {
            menuButton.setOnClickListener(new RowMenuListener());
        }
    }
}
