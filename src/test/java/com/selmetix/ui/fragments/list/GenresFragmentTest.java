/*
 * Opens the genre list on the library screen, checks that the genres are listed alphabetically,
 * and checks that tapping "Rock" opens the genre of the song alpha.
 */
package com.selmetix.ui.fragments.list;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.selmetix.activities.LibraryScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenresFragmentTest {

    @Test
    public void genresAreListedAndATapOpensTheGenre() {
        LibraryScreen screen = LibraryScreen.start();
        ListView list = screen.show(5, 2);
        assertEquals("Jazz", LibraryScreen.text(list, 0));
        assertEquals("Rock", LibraryScreen.text(list, 1));
        LibraryScreen.click(list, 1);
        screen.assertOpened("genre", screen.songColumn(LibraryScreen.alpha, "genre_id"));
    }
}
