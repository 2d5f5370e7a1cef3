/*
 * Works through the playlists list on the library screen. Its header row opens the recently added
 * and recently downloaded lists, and creates playlists through a dialog that rejects an empty
 * name. It then checks that a new playlist appears, opens when tapped, and is gone after a
 * confirmed delete from its long-press menu.
 */
package com.selmetix.ui.fragments.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selmetix.R;
import com.selmetix.activities.LibraryScreen;
import com.selmetix.stubs.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsFragmentTest {

    @Test
    public void playlistsAreCreatedOpenedAndDeletedAndTheHeadersOpenTheRecentLists() {
        LibraryScreen screen = LibraryScreen.start();
        ListView list = screen.show(1, 0);
        // The header is row 0 of the adapter, so it is built directly from the adapter to reach
        // its buttons.
        View header = list.getAdapter().getView(0, null, list);
        header.findViewById(R.id.recently_added).performClick();
        // The recent lists are no stored playlists, so they are opened with id -1.
        screen.assertOpened("recend_add", -1);
        header.findViewById(R.id.recently_downloaded).performClick();
        screen.assertOpened("recend_download", -1);

        header.findViewById(R.id.create_new_playlist).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Saving with no name only shows a toast and keeps the dialog open.
        LibraryScreen.clickText(dialog, "Save");
        assertEquals("Enter a name for the playlist", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        LibraryScreen.find(dialog.getWindow().getDecorView(), EditText.class).setText("Mix");
        LibraryScreen.clickText(dialog, "Save");
        StartApp.idleUntil(() -> LibraryScreen.rows(list) == 1);
        // Row 0 is the header, so the first playlist is row 1.
        assertEquals("Mix", LibraryScreen.text(list, 1));

        LibraryScreen.click(list, 1);
        // The playlist opened must carry the id the adapter gives row 1.
        screen.assertOpened("playlist", list.getAdapter().getItemId(1));

        LibraryScreen.longPressAndChoose(list, 1, "Delete playlist");
        LibraryScreen.clickText(ShadowDialog.getLatestDialog(), screen.activity.getString(android.R.string.ok));
        // Deletion reloads the list asynchronously, so the test waits for the playlist row to
        // disappear.
        StartApp.idleUntil(() -> LibraryScreen.rows(list) == 0);
        assertEquals(0, LibraryScreen.rows(list));
    }
}
