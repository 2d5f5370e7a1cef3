/*
 * Loads a media query into a list, keeping the loaded cursor in mCursor for clicks, the index bar
 * and the context menu. Subclasses set the query fields, mType, mTitleColumn, mFragmentGroupId and
 * mAdapter in setupFragmentData, which onActivityCreated calls before starting loader 0; refresh
 * restarts that loader. The context menu works in two steps sharing mSelectedPosition and
 * mSelectedId: they are set when the menu is built and read when an item is chosen. Index bar
 * visibility is driven by messages to a handler, and deletion goes through a confirm dialog whose
 * buttons are listener objects given this fragment.
 */
package com.selmetix.ui.fragments.base;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.selmetix.R;
import com.selmetix.helpers.AddIdCursorLoader;
import com.selmetix.helpers.RefreshableFragment;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.index.SlideBar;

import java.io.File;
import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Base of the song lists: a ListView filled by a cursor loader from what setupFragmentData sets
 * (uri, projection, where, sort order, adapter), with the alphabet index bar, the shuffle-all
 * button and a context menu (play, add to playlist, delete).
 */
public abstract class ListViewFragment extends RefreshableFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    protected SimpleCursorAdapter mAdapter;
    protected ListView mListView;
    public Cursor mCursor;
    protected String[] mProjection;
    protected String mWhere;
    protected String mSortOrder;
    protected Uri mUri;
    protected int mFragmentGroupId;
    /**
     * Subclasses override this; removePlaylistItem handles the value playlist differently from
     * every other value.
     */
    protected String mType = "song";
    /**
     * Column used for the context menu's header and the index bar's titles; when null, neither is
     * built.
     */
    protected String mTitleColumn;
    protected String mCurrentId;
    /**
     * Set by onCreateContextMenu for the long-pressed row and read back by onContextItemSelected,
     * since the chosen menu item carries no row.
     */
    protected long mSelectedId;
    public int mSelectedPosition;
    /**
     * Subclasses set this to turn on the index bar; when false, scroll events and showSlideBar
     * send nothing and no title list is built.
     */
    protected boolean isShowListViewIndex;

    long[] selectedIds;
    EditText playlistNameInput;
    String playlistName;
    View shuffleButton;
    View letterContainer;
    TextView letterOverlay;
    SlideBar slideBar;
    /**
     * Receives message 0 when scrolling goes idle, 1 when it starts, and 2 from showSlideBar; what
     * each one does is decided by the handler class.
     */
    ListViewHandler handler = new ListViewHandler(this);
    Runnable hideContainerRunnable = new ListViewHideRunnable(this);
    private ListViewDataReceiver dataReceiver = new ListViewDataReceiver(this);

    public abstract void setupFragmentData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.listview, container, false);
        mListView = (ListView) root.findViewById(R.id.listview);
        shuffleButton = root.findViewById(R.id.music_shuffle_all);
        letterContainer = root.findViewById(R.id.slideBar);
        // The same view is kept twice, as a plain View and as the SlideBar.
        slideBar = (SlideBar) letterContainer;
        letterOverlay = (TextView) root.findViewById(R.id.float_letter);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before setAdapter and initLoader, which read mAdapter and the query fields it
        // sets.
        setupFragmentData();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        // Lets a long-pressed row open the menu built in onCreateContextMenu.
        registerForContextMenu(mListView);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same filter as the grids, so lists and grids reload on the same broadcasts.
        getActivity().registerReceiver(dataReceiver, playbackChanges());
    }

    /** The playback broadcasts that the lists and grids redraw on. */
    static IntentFilter playbackChanges() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selmetix.metachanged");
        filter.addAction("com.selmetix.playstatechanged");
        return filter;
    }

    @Override
    public void onStop() {
        getActivity().unregisterReceiver(dataReceiver);
        super.onStop();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection arguments are passed, so a subclass whose mWhere holds ? placeholders has
        // to override this, as PlaylistListFragment does.
        return new AddIdCursorLoader(getActivity(), mUri, mProjection, mWhere, null, mSortOrder);
    }

    /**
     * The titles of the new rows, in list order, become the index bar's lookup list.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mCursor = cursor;
        mAdapter.changeCursor(cursor);
        if (isShowListViewIndex && cursor != null && mTitleColumn != null) {
            // One title per row in cursor order, so index i matches list position i.
            ArrayList titles = new ArrayList();
            int column = cursor.getColumnIndexOrThrow(mTitleColumn);
            // moveToPosition returns false past the last row, which ends the loop; an empty cursor
            // gives an empty list.
            for (int i = 0; cursor.moveToPosition(i); i++) {
                titles.add(cursor.getString(column));
            }
            // A new listener is set after each load so the bar looks up the current rows.
            slideBar.setOnTouchLetterChangeListenner(new ListViewLetterTouchListener(this, titles));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mCursor = null;
        mAdapter.changeCursor(null);
    }

    @Override
    public void refresh() {
        if (mListView != null) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    /**
     * Plays the whole list from the tapped row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take list positions but have no cursor rows, so they are subtracted; with
        // one header, tapping position 3 plays from row 2.
        MusicUtils.playAll(getActivity(), mCursor, position - mListView.getHeaderViewsCount());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isShowListViewIndex) {
            // Idle sends 0 and any other scroll state sends 1, so the handler hears both when
            // scrolling starts and when it stops.
            handler.sendEmptyMessage(scrollState == SCROLL_STATE_IDLE ? 0 : 1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
    }

    /**
     * Shows the index bar for a moment; it hides 4 s later.
     */
    public void showSlideBar(Context context) {
        if (isShowListViewIndex) {
            // 2 is queued before 0 on the same handler, so it is handled first.
            handler.sendEmptyMessage(2);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Shows the shuffle-all button over the list.
     */
    public void showShuffleAllButton() {
        shuffleButton.setVisibility(View.VISIBLE);
        // A new listener is set on each call, replacing any earlier one.
        shuffleButton.setOnClickListener(new ShuffleButtonListener(this));
    }

    /**
     * Makes the view open the new-playlist dialog.
     */
    protected void setCreatePlaylistButton(View view) {
        view.setOnClickListener(new CreatePlaylistClickListener(this));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Header rows give a negative value here and so get no menu.
        mSelectedPosition = info.position - mListView.getHeaderViewsCount();
        // Group 0 means no menu; subclasses opt in by setting mFragmentGroupId.
        if (mFragmentGroupId == 0 || mSelectedPosition < 0) {
            return;
        }
        mSelectedId = info.id;
        // Item ids 0, 2 and 4 are the cases onContextItemSelected switches on.
        menu.add(mFragmentGroupId, 0, 0, R.string.option_play_all);
        menu.add(mFragmentGroupId, 2, 0, R.string.add_to_playlist);
        menu.add(mFragmentGroupId, 4, 0, R.string.delete_str);
        // The header title is set only when the row exists in the cursor and a title column is
        // known.
        if (mCursor.moveToPosition(mSelectedPosition) && mTitleColumn != null) {
            menu.setHeaderTitle(mCursor.getString(mCursor.getColumnIndexOrThrow(mTitleColumn)));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Each fragment in the activity receives this callback, so returning false leaves the item
        // to the fragment that owns its group.
        if (item.getGroupId() != mFragmentGroupId) {
            return false;
        }
        switch (item.getItemId()) {
            case 0:
                MusicUtils.playAll(getActivity(), mCursor, mSelectedPosition);
                break;
            case 2:
                selectedIds = new long[]{mSelectedId};
                startActivity(new Intent("com.selmetix.ADD_TO_PLAYLIST").putExtra("playlistlist", selectedIds));
                break;
            case 4:
                MaterialDialog dialog = new MaterialDialog(getActivity());
                dialog.setMessage("Confirm deletion?");
                dialog.setPositiveButton(android.R.string.ok, new PlaylistRemoveListener(this, dialog));
                dialog.setNegativeButton(android.R.string.cancel, new DismissDialogListener(this, dialog));
                dialog.show();
                break;
        }
        // Returns true for any item in this group, including ids not handled above.
        return true;
    }

    /**
     * Removes the song at the cursor position: from the playlist when this list is one, else
     * from the queue, the media library and the storage. The list then reloads.
     */
    public void removePlaylistItem(int position) {
        // Nothing happens when no cursor is loaded or the position is outside it.
        if (mCursor == null || !mCursor.moveToPosition(position)) {
            return;
        }
        ContentResolver resolver = getActivity().getContentResolver();
        int audioColumn = mCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
        // In a playlist only the membership row is deleted; every other list deletes the song
        // itself.
        if ("playlist".equals(mType) && audioColumn >= 0) {
            // Matching by audio id removes every entry of that song in this playlist, not only the
            // one at position.
            resolver.delete(mUri, MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?",
                    new String[]{mCursor.getString(audioColumn)});
        } else {
            long id = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            // The track is taken out of the play queue, and its file path is read from the media
            // row before that row is deleted.
            MusicUtils.removeTrack(id);
            Cursor c = resolver.query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
            if (c != null) {
                // A missing row or null path skips the file deletion, but the media row is still
                // deleted below.
                if (c.moveToFirst() && c.getString(0) != null) {
                    new File(c.getString(0)).delete();
                }
                c.close();
            }
            resolver.delete(uri, null, null);
        }
        // Restarts the loader so the list drops the removed row.
        refresh();
    }
}
