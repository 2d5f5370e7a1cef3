/*
 * Shows the rows of a media query in a grid. Subclasses set the query parts, mType and mAdapter in
 * setupFragmentData; onActivityCreated then starts loader 0, and each finished cursor is stored in
 * mCursor and handed to the adapter. refresh restarts the same loader, so the query runs again
 * with whatever the fields hold then. The playback receiver uses the filter shared with
 * ListViewFragment and is active only between onStart and onStop.
 */
package com.selmetix.ui.fragments.base;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleCursorAdapter;

import com.selmetix.R;
import com.selmetix.helpers.AddIdCursorLoader;
import com.selmetix.helpers.RefreshableFragment;
import com.selmetix.helpers.utils.MediaUtils;

/**
 * Base of the album and artist grids: a GridView filled by a cursor loader from what
 * setupFragmentData sets. A tap opens TracksBrowser for the tapped item, typed by mType.
 */
public abstract class GridViewFragment extends RefreshableFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    protected SimpleCursorAdapter mAdapter;
    protected GridView mGridView;
    protected Cursor mCursor;
    protected String[] mProjection;
    protected String mWhere;
    protected String mSortOrder;
    protected Uri mUri;
    protected int mFragmentGroupId;
    protected String mType;
    private GridViewDataReceiver dataReceiver = new GridViewDataReceiver(this);

    public abstract void setupFragmentData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.gridview, container, false);
        mGridView = (GridView) root.findViewById(R.id.gridview);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the adapter is attached and the loader started, since both read fields
        // it sets.
        setupFragmentData();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().registerReceiver(dataReceiver, ListViewFragment.playbackChanges());
    }

    @Override
    public void onStop() {
        getActivity().unregisterReceiver(dataReceiver);
        super.onStop();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Reads mUri, mProjection, mWhere and mSortOrder when the loader is created, with no
        // selection arguments, so changes to them take effect on the next restart.
        return new AddIdCursorLoader(getActivity(), mUri, mProjection, mWhere, null, mSortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mCursor = cursor;
        // changeCursor closes the cursor it replaces; mCursor is updated alongside it so item
        // clicks read the same rows the grid shows.
        mAdapter.changeCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Both references are dropped because the loader is releasing the cursor.
        mCursor = null;
        mAdapter.changeCursor(null);
    }

    @Override
    public void refresh() {
        // Before onCreateView there is no grid to fill, so a refresh is ignored.
        if (mGridView != null) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cursor is moved to the tapped row so startTracksBrowser can read that item's columns
        // along with its id.
        mCursor.moveToPosition(position);
        MediaUtils.startTracksBrowser(mType, id, mCursor, getActivity());
    }
}
