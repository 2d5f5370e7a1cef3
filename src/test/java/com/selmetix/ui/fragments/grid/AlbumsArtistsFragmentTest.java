package com.selmetix.ui.fragments.grid;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.selmetix.activities.LibraryScreen;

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
        screen.assertOpened("album", screen.songColumn(LibraryScreen.golf, "album_id"));

        GridView artists = screen.show(3, 3);
        assertEquals("Cid", LibraryScreen.text(artists, 2));
        LibraryScreen.click(artists, 2);
        screen.assertOpened("artist", screen.songColumn(LibraryScreen.zulu, "artist_id"));
    }
}
