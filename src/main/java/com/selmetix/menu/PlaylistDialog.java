/*
 * Builds a list dialog from the playlist maps that MusicUtils.makePlaylistList fills, showing each
 * map's "name", and on a tap parses that row's "id" and adds songIds to it. names is built in the
 * order of playlists, so a clicked position indexes both. Cancel and dismissal are each handled by
 * a separate listener object given this activity.
 */
package com.selmetix.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selmetix.R;
import com.selmetix.helpers.utils.MusicUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Handles com.selmetix.ADD_TO_PLAYLIST: lists the playlists, Favorites first, and adds the songs
 * of the extra "playlistlist" (long[]) to the one chosen. Closing the list ends the activity.
 */
public class PlaylistDialog extends Activity implements AdapterView.OnItemClickListener {
    /**
     * The id the maps give Favorites; it is replaced by the real id from getFavoritesId.
     */
    private static final long FAVORITES_ID = -4;

    AlertDialog popup;
    private final ArrayList playlists = new ArrayList();
    private long[] songIds;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        songIds = getIntent().getLongArrayExtra("playlistlist");
        MusicUtils.makePlaylistList(this, false, playlists);
        ArrayList names = new ArrayList();
        for (Object playlist : playlists) {
            names.add(((Map) playlist).get("name"));
        }
        View view = View.inflate(this, R.layout.playlist_dialog, null);
        ListView list = (ListView) view.findViewById(R.id.playlist_list);
        list.setAdapter(new ArrayAdapter(this, R.layout.playlist_dialog_item, names));
        list.setOnItemClickListener(this);
        view.findViewById(R.id.playlist_cancel).setOnClickListener(new PlaylistDialogClickListener(this));
        popup = new AlertDialog.Builder(this).setTitle(R.string.add_to_playlist).setView(view).create();
        popup.setOnDismissListener(new PlaylistDialogDismissListener(this));
        popup.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ids are stored as text, e.g. "-4" for Favorites, and a non-numeric one throws
        // NumberFormatException.
        long playlistId = Long.parseLong((String) ((Map) playlists.get(position)).get("id"));
        if (playlistId == FAVORITES_ID) {
            playlistId = MusicUtils.getFavoritesId(this);
        }
        MusicUtils.addToPlaylist(this, songIds, playlistId);
        // Dismissing after the add hands over to PlaylistDialogDismissListener.
        popup.dismiss();
    }
}
