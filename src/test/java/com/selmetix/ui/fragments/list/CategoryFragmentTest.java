/*
 * Hosts CategoryFragment in a plain activity over the library's songs and checks its tabs. Tapping
 * the albums tab must open AlbumsFragment inside the category view at the view's full height, with
 * all four tab views shrunk to zero height. Back must remove the grid and bring the tabs back.
 */
package com.selmetix.ui.fragments.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.selmetix.R;
import com.selmetix.activities.LibraryScreen;
import com.selmetix.stubs.StartApp;
import com.selmetix.ui.fragments.grid.AlbumsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nothing in the app hosts CategoryFragment: a plain activity does. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {
    /**
     * The four tab views that collapse to zero height while a page is open and come back after
     * Back.
     */
    private static final int[] TABS = {R.id.click_to_albums, R.id.click_to_artists, R.id.click_to_folder,
            R.id.click_to_genres};

    @Test
    public void aTabOpensItsPageOverTheTabsAndBackShowsThemAgain() {
        // Songs are added before the activity exists so the albums page has three albums to list.
        LibraryScreen.addSongs();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CategoryFragment fragment = new CategoryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View category = fragment.getView().findViewById(R.id.category);

        category.findViewById(R.id.click_to_albums).performClick();
        // The albums grid loads its rows asynchronously, so the looper runs until the grid exists
        // and shows three rows.
        StartApp.idleUntil(() -> category.findViewById(R.id.gridview) != null
                && LibraryScreen.rows((GridView) category.findViewById(R.id.gridview)) == 3);
        AlbumsFragment albums = (AlbumsFragment) host.getSupportFragmentManager().findFragmentByTag("albums");
        // The albums page is attached to the category view itself, not to the activity's content
        // frame.
        assertEquals(category, albums.getView().getParent());
        assertTrue(albums.getView().isShown() && albums.getView().getHeight() == category.getHeight());
        for (int tab : TABS) {
            assertEquals(0, category.findViewById(tab).getHeight());
        }

        // Back pops the page; the tabs' return is waited for by their height becoming positive.
        host.onBackPressed();
        StartApp.idleUntil(() -> category.findViewById(R.id.click_to_albums).getHeight() > 0);
        assertNull(category.findViewById(R.id.gridview));
        for (int tab : TABS) {
            assertTrue(category.findViewById(tab).isShown() && category.findViewById(tab).getHeight() > 0);
        }
    }
}
