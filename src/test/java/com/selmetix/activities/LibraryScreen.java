/*
 * Builds the MusicLibrary activity under Robolectric with a known set of songs and gives tests
 * ways to drive it. addSongs fills MediaLibrary with five songs and keeps their ids in static
 * fields. start also clears the first-run flag. The constructor starts the music service, sets up
 * the activity and idles until page 0 lists five rows, so the songs must be added before any
 * screen is built. Tests then move the pager with show, reach a page's list through page and list,
 * act on rows with click, longPressAndChoose and clickText, and read results back with rows, text,
 * songColumn and assertOpened.
 */
package com.selmetix.activities;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetix.R;
import com.selmetix.stubs.MediaLibrary;
import com.selmetix.stubs.StartApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The library screen as the tests drive it: five songs in the media library stand-in, the music
 * service bound, MusicLibrary started with its lists loaded.
 */
public class LibraryScreen {
    /**
     * Ids returned by MediaLibrary.addSong, one per song, written only by addSongs. They are
     * static, so tests and assertions can use them without holding a screen.
     */
    public static long alpha, bravo, gamma, golf, zulu;

    public final ActivityController<MusicLibrary> controller;
    public final MusicLibrary activity;

    /** Songs in title order: Alpha, Bravo, Gamma, Golf, Zulu. */
    public static void addSongs() {
        // install runs before any addSong, so the five songs are added together.
        MediaLibrary.install();
        // Songs are added out of title order (Bravo before Alpha, Golf before Gamma), so a list
        // that shows Alpha first has been sorted rather than kept in insertion order.
        bravo = MediaLibrary.addSong("/sdcard/Music/Rock/bravo.mp3", "Bravo", "Ann", "First", "Rock", 200000, 2);
        alpha = MediaLibrary.addSong("/sdcard/Music/Rock/alpha.mp3", "Alpha", "Ann", "First", "Rock", 180000, 1);
        golf = MediaLibrary.addSong("/sdcard/Music/Jazz/golf.mp3", "Golf", "Bob", "Second", "Jazz", 240000, 1);
        gamma = MediaLibrary.addSong("/sdcard/Music/Jazz/gamma.mp3", "Gamma", "Bob", "Second", "Jazz", 30000, 2);
        // The only song added with a null genre and outside the Music folder.
        zulu = MediaLibrary.addSong("/sdcard/Downloads/zulu.mp3", "Zulu", "Cid", "Third", null, 150000, 1);
    }

    /** Starts the screen after its first run (no equalizer prompt). */
    public static LibraryScreen start() {
        addSongs();
        // commit writes synchronously, so the flag is stored before the constructor sets up the
        // activity that reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isFirstInstalled", false).commit();
        return new LibraryScreen();
    }

    public LibraryScreen() {
        // The service is started before setup, so it already runs when the activity is created and
        // binds.
        MediaLibrary.startMusicService();
        controller = Robolectric.buildActivity(MusicLibrary.class).setup();
        activity = controller.get();
        // Lists may fill only after setup returns, so the looper idles until the first page shows
        // the five songs, header rows not counted.
        StartApp.idleUntil(() -> rows(list(0)) == 5);
    }

    /** Shows the page and waits until its list has the rows. */
    public <T extends AbsListView> T show(int page, int rows) {
        pager().setCurrentItem(page);
        // list(page) is looked up again on each check, so a page view created after setCurrentItem
        // is still found.
        StartApp.idleUntil(() -> rows(list(page)) == rows);
        return list(page);
    }

    /** Asserts that TracksBrowser was opened last, for the mime type and id. */
    public void assertOpened(String mimeType, long id) {
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(TracksBrowser.class.getName(), intent.getComponent().getClassName());
        org.junit.Assert.assertEquals(mimeType, intent.getStringExtra("mimetype"));
        // A negative id skips the id check, so a caller can check only the mime type; -1 is also
        // the value read back when the extra is missing.
        if (id >= 0) {
            org.junit.Assert.assertEquals(id, intent.getLongExtra("_id", -1));
        }
    }

    /** A column of a song's row in the media library. */
    public long songColumn(long song, String column) {
        // The selection names one row, for example song 3 gives "_id=3", and the projection holds
        // only the asked column, so getLong(0) reads it.
        android.database.Cursor c = activity.getContentResolver().query(
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {column},
                "_id=" + song, null, null);
        c.moveToFirst();
        long value = c.getLong(0);
        c.close();
        return value;
    }

    public ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.fragment_pager);
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T page(int index) {
        // The index counts pages in the adapter's order, which follows the enabled tabs rather
        // than a fixed page set.
        return (T) ((android.support.v4.app.FragmentPagerAdapter) pager().getAdapter()).getItem(index);
    }

    /** The list or grid of a page. */
    public <T extends AbsListView> T list(int index) {
        View root = page(index).getView();
        // Ids are tried in this order and the first one present wins; a page with none of them
        // gives null.
        for (int id : new int[] {R.id.listview, R.id.gridview, R.id.list_view}) {
            if (root.findViewById(id) != null) {
                return (T) root.findViewById(id);
            }
        }
        return null;
    }

    /** Rows of the list, header rows not counted. */
    public static int rows(AbsListView list) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // Only a ListView has header views; a grid counts none. For example an adapter count of 6
        // on a list with one header gives 5 rows, and a list with no adapter gives 0.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        return adapter == null ? 0 : adapter.getCount() - headers;
    }

    /** The text a row shows (line one), header rows counted. */
    public static String text(AbsListView list, int position) {
        // A fresh row is built with no view to reuse, and the position counts header rows, so on a
        // list with one header position 1 is the first song.
        View row = ((ListAdapter) list.getAdapter()).getView(position, null, list);
        for (int id : new int[] {R.id.title, R.id.gridview_line_one}) {
            if (row.findViewById(id) != null) {
                return ((TextView) row.findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    public static void click(AbsListView list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // The click goes through performItemClick with a freshly built row and the adapter's own
        // id, so item listeners get the same position and id as for a tap.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        StartApp.idleUntil(() -> true);
    }

    /** Long-presses a row and picks the item of its context menu. */
    public static void longPressAndChoose(AbsListView list, int position, String item) {
        list.setSelection(position);
        StartApp.idleUntil(() -> true);
        // setSelection brings the row on screen, and subtracting the first visible position turns
        // the adapter position into a child index: position 7 with row 3 first visible is child 4.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.showContextMenuForChild(row);
        StartApp.idleUntil(() -> true);
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu's items are taken from the first ListView in the dialog's view tree and matched
        // by the exact toString of each item; the first match is clicked.
        ListView items = find(menu.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                StartApp.idleUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** Clicks the view of the dialog that shows the text. */
    public static void clickText(Dialog dialog, String text) {
        // The match is exact on the whole text, and the first view found in depth-first order is
        // clicked.
        View view = findText(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in the dialog");
        }
        view.performClick();
        StartApp.idleUntil(() -> true);
    }

    public static View findText(View view, String text) {
        // A view is checked before its children and children in index order, so the first match in
        // that order is returned, or null when there is none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        // isInstance also matches subclasses, so asking for ListView returns the first view in
        // depth-first order that is a ListView or extends it.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
