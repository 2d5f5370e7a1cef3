/*
 * Opens the library screen's album and artist grids through LibraryScreen, checks their labels,
 * and checks that a tap opens the matching album or artist. A second test checks that pausing from
 * the mini player notifies the album grid's adapter, which makes it redraw.
 */
package com.selmetix.ui.fragments.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.widget.GridView;

import com.selmetix.R;
import com.selmetix.activities.LibraryScreen;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.stubs.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumsArtistsFragmentTest {

    @Test
    public void albumAndArtistGridsOpenTheTappedItem() {
        LibraryScreen screen = LibraryScreen.start();
        GridView albums = screen.show(2, 3);
        assertEquals("First", LibraryScreen.text(albums, 0));
        assertEquals("Second", LibraryScreen.text(albums, 1));
        LibraryScreen.click(albums, 1);
        // The album opened must be the album of the song golf, read from that song's album_id
        // column.
        screen.assertOpened("album", screen.songColumn(LibraryScreen.golf, "album_id"));

        GridView artists = screen.show(3, 3);
        assertEquals("Cid", LibraryScreen.text(artists, 2));
        LibraryScreen.click(artists, 2);
        // The tapped third artist is checked against the artist of the song zulu.
        screen.assertOpened("artist", screen.songColumn(LibraryScreen.zulu, "artist_id"));
    }

    @Test
    public void playbackRedrawsTheGrid() {
        LibraryScreen screen = LibraryScreen.start();
        // Playback is started before the grid is shown, so the pause below is a real change of
        // state.
        MusicUtils.playAll(screen.activity, new long[] {LibraryScreen.golf}, 0);
        GridView albums = screen.show(2, 3);
        // A one-element array lets the anonymous observer set the flag, since Java only lets it
        // capture effectively final locals.
        boolean[] redrawn = {false};
        albums.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        // pausing in the mini player
        screen.activity.findViewById(R.id.bottom_action_bar_play).performClick();
        // Waits for the playback change to reach the adapter; a pause without a redraw fails the
        // assertion after the wait.
        StartApp.idleUntil(() -> redrawn[0]);
        assertTrue(redrawn[0]);
    }
}
