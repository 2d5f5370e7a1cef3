/*
 * Opens the library screen through the LibraryScreen helper under Robolectric and checks its
 * folder list. The rows are expected in the order Downloads, Jazz, Rock. Tapping a row should open
 * that folder and store the folder's full path under "folder_path" in the default preferences.
 */
package com.selmetix.folder;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.widget.ListView;

import com.selmetix.activities.LibraryScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicFolderFragmentTest {

    @Test
    public void foldersHoldingSongsAreListedAndATapOpensTheFolder() {
        LibraryScreen screen = LibraryScreen.start();
        ListView list = screen.show(4, 3);
        assertEquals("Downloads", LibraryScreen.text(list, 0));
        assertEquals("Jazz", LibraryScreen.text(list, 1));
        assertEquals("Rock", LibraryScreen.text(list, 2));
        // Row 1 is Jazz, so a "type_folder" view is expected for position 1, and the stored path
        // should be the Jazz folder.
        LibraryScreen.click(list, 1);
        screen.assertOpened("type_folder", 1);
        assertEquals("/sdcard/Music/Jazz",
                PreferenceManager.getDefaultSharedPreferences(screen.activity).getString("folder_path", null));
    }
}
