/*
 * Chooses one of three queries from its arguments in setupFragmentData and runs it through
 * ListViewFragment's loader, overriding onCreateLoader so each mode's placeholders get arguments.
 * The downloads and search modes query the media table; the default mode queries the members of
 * the playlist whose id is in the arguments. All three share the music filter, the title column
 * and context menu group 90. After each load the row count is written to the default shared
 * preferences under a key that depends on the mode.
 */
package com.selmetix.ui.fragments.list;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.Loader;

import com.selmetix.R;
import com.selmetix.helpers.AddIdCursorLoader;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.ui.adapters.base.ListViewAdapter;
import com.selmetix.ui.fragments.base.ListViewFragment;

/**
 * Songs of one playlist (Bundle "_id"), in play order, or with "mimetype" "recend_download" the
 * songs downloaded into KKMusic/Download, newest first, or with a search query the songs whose
 * title, artist or album holds it. The song count is saved when the list loads, for the browser's
 * count updaters.
 */
public class PlaylistListFragment extends ListViewFragment
{
    public class PlaylistListAdapter extends ListViewAdapter
    {
        public PlaylistListAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags)
        {
            super(context, layout, cursor, from, to, flags);
        }

        public void setupViewData(Cursor cursor)
        {
            mLineOneText = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            mLineTwoText = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
            mAlbumId = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"));
            // Album id, artist and album name, in that order.
            mImageData = new String[] {
                String.valueOf(mAlbumId), mLineTwoText, cursor.getString(cursor.getColumnIndexOrThrow("album"))
            };
            mPlayingId = MusicUtils.getCurrentAudioId();
            // A playlist member's _id is the membership row, so the song's id comes from audio_id;
            // other modes read _id.
            mCurrentId = cursor.getLong(cursor.getColumnIndexOrThrow("playlist".equals(mType) ? "audio_id" : "_id"));
            mListType = mType;
        }
    }

    /**
     * isDownloads and query read getArguments, so arguments have to be set before
     * setupFragmentData or onCreateLoader runs.
     */
    public PlaylistListFragment(Bundle bundle)
    {
        setArguments(bundle);
    }

    public PlaylistListFragment()
    {
    }

    boolean isDownloads()
    {
        // Any other mimetype value, or none at all, means this is not the downloads list.
        return "recend_download".equals(getArguments().getString("mimetype"));
    }

    /** The search dialog's query, or null when this list is no search. */
    String query()
    {
        return getArguments().getString(SearchManager.QUERY);
    }

    public void setupFragmentData()
    {
        mAdapter = new PlaylistListAdapter(getActivity(), R.layout.listview_items, null, new String[0], new int[0], 0);
        // Base filter for every mode; the branches below append to it.
        mWhere = "is_music=1 AND title != ''";
        mTitleColumn = "title";
        // Non-zero, so the base class builds the context menu for these rows.
        mFragmentGroupId = 90;
        if (isDownloads()) {
            mProjection = new String[] { "_id", "title", "album", "artist", "album_id" };
            // One placeholder, filled in onCreateLoader with the download folder pattern.
            mWhere = mWhere + " AND _data LIKE ?";
            mSortOrder = "date_added DESC";
            mUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            mType = "recend_download";
        } else if (query() != null) {
            mProjection = new String[] { "_id", "title", "album", "artist", "album_id" };
            // Three placeholders, each filled with the query wrapped in %.
            mWhere = mWhere + " AND (title LIKE ? OR artist LIKE ? OR album LIKE ?)";
            mSortOrder = MediaStore.Audio.Media.TITLE_KEY;
            mUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            mProjection = new String[] { "_id", "audio_id", "title", "album", "artist", "album_id" };
            mSortOrder = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
            mUri = MediaStore.Audio.Playlists.Members.getContentUri("external", getArguments().getLong("_id"));
            // Only this mode sets playlist, so removePlaylistItem deletes membership rows here
            // instead of the song.
            mType = "playlist";
        }
    }

    public Loader onCreateLoader(int id, Bundle bundle)
    {
        // Built every time but used only in search mode; the query rock gives %rock%, which
        // matches any title, artist or album that contains it.
        String like = "%" + query() + "%";
        // The argument count follows the mode's placeholders: one for downloads, three for search,
        // none for a playlist.
        String[] args = isDownloads() ? new String[] { "%/KKMusic/Download/%" }
                : query() != null ? new String[] { like, like, like } : null;
        return new AddIdCursorLoader(getActivity(), mUri, mProjection, mWhere, args, mSortOrder);
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        // The base class sets the cursor and index bar before the count is saved.
        super.onLoadFinished(loader, cursor);
        // A null cursor records 0; search mode also writes to playlist_songs_count, since only
        // downloads picks the other key.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .putInt(isDownloads() ? "recent_download_songs_count" : "playlist_songs_count",
                        cursor == null ? 0 : cursor.getCount()).commit();
    }
}
