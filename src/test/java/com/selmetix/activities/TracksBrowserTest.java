/*
 * Opens TracksBrowser for albums, artists, genres, playlists, a folder, searches and the recently
 * played and downloads lists, over a media library filled by MediaLibrary. It checks what each
 * list shows and what taps, menus and broadcasts do to playback and files. Browsers are started
 * with the intents the app itself builds, captured from MediaUtils or resolved through the package
 * manager. The tests run idle or settle after each step, so background loads and posted work
 * finish before asserting. Playback is read back through MusicUtils.
 */
package com.selmetix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetix.R;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.helpers.utils.MediaUtils;
import com.selmetix.stubs.MediaLibrary;
import com.selmetix.ui.fragments.list.RecentlyPlayFragment;

import java.io.File;
import java.io.RandomAccessFile;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TracksBrowserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * These are the ids returned by MediaLibrary.addSong. nightA and nightB share the artist Owl,
     * the album Night and the genre Jazz; day is alone in the album Day and the genre Pop.
     */
    private long nightA;
    private long day;
    private long nightB;

    @Before
    public void setUp() {
        MediaLibrary.install();
        // nightB is added before nightA, although its last argument is 2 against nightA's 1. A
        // list that shows nightA first is therefore not in insertion order.
        nightB = MediaLibrary.addSong("/music/Night/b.mp3", "Bravo", "Owl", "Night", "Jazz", 180000, 2);
        day = MediaLibrary.addSong("/music/Day/c.mp3", "Charlie", "Lark", "Day", "Pop", 180000, 1);
        nightA = MediaLibrary.addSong("/music/Night/a.mp3", "Alpha", "Owl", "Night", "Jazz", 180000, 1);
        MediaLibrary.startMusicService();
    }

    /** Opens the browser with the intent MediaUtils.startTracksBrowser sends. */
    static ActivityController<TracksBrowser> open(String mimeType, long id) {
        // The host activity gives startTracksBrowser a context to start from. Its shadow records
        // the started intent instead of launching it, so the browser is built with exactly the
        // app's extras.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaUtils.startTracksBrowser(mimeType, id, null, host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The controller is returned rather than the activity, so callers can recreate or destroy
        // the browser.
        ActivityController<TracksBrowser> c = Robolectric.buildActivity(TracksBrowser.class, intent).setup();
        idle();
        return c;
    }

    static void idle() {
        // Twenty rounds of idling, each followed by a 20 ms real sleep, give work on other threads
        // about 400 ms to post back. The final idle runs whatever arrived during the last sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.listview);
    }

    @Test
    public void albumShowsItsSongsInTrackOrderWithTheCounts() {
        long album = albumOf(nightA);
        TracksBrowser browser = open("album", album).get();
        assertEquals("Night", text(browser, R.id.title_text));
        // The count text is always "N songs" with no singular form, as the later "1 songs" and "0
        // songs" assertions show.
        assertEquals("2 songs", text(browser, R.id.count_text));
        ListView list = list(browser);
        assertEquals(2, list.getAdapter().getCount());
        // The rows run nightA then nightB, the reverse of the order setUp added them in.
        assertEquals(nightA, list.getAdapter().getItemId(0));
        assertEquals(nightB, list.getAdapter().getItemId(1));
        // no art: the big header keeps its placeholder, not the notification icon
        ImageView art = (ImageView) browser.findViewById(R.id.album_art);
        assertEquals(R.drawable.no_art_normal, shadowOf(art.getDrawable()).getCreatedFromResId());
    }

    /** The songs in the queue, sorted. */
    static long[] sortedQueue() {
        long[] queue = MusicUtils.getQueue();
        // The queue is sorted in place, so the comparisons ignore the order the songs were queued
        // in.
        java.util.Arrays.sort(queue);
        return queue;
    }

    @Test
    public void headerShufflePlaysJustTheShownSongs() throws Exception {
        // The header's action button queues every song the list shows, and the sorted comparison
        // checks that set of songs.
        open("album", albumOf(nightA)).get().findViewById(R.id.action).performClick();
        idle();
        long[] night = {nightA, nightB};
        java.util.Arrays.sort(night);
        org.junit.Assert.assertArrayEquals(night, sortedQueue());
        assertTrue(MusicUtils.isPlaying());

        // the recently played list holds the one song played so far
        long played = MusicUtils.getCurrentAudioId();
        openRecent(Robolectric.buildActivity(Activity.class).setup().get()).findViewById(R.id.action).performClick();
        idle();
        org.junit.Assert.assertArrayEquals(new long[] {played}, sortedQueue());

        File dir = folderWithSongs();
        // The id passed is 0, and the folder comes from the preferences folderWithSongs writes.
        // The expected ids are looked up by path because that helper adds the folder's songs.
        open("type_folder", 0).get().findViewById(R.id.action).performClick();
        idle();
        long[] folder = {idOf(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", "_data=?", new File(dir, "a.mp3").getPath()),
                idOf(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", "_data=?", new File(dir, "b.mp3").getPath())};
        java.util.Arrays.sort(folder);
        org.junit.Assert.assertArrayEquals(folder, sortedQueue());
    }

    /** Sends the query as the search dialog does, to the activity that takes searches. */
    static TracksBrowser search(String query) {
        // setPackage limits resolution to this app, so the lookup below finds the activity the app
        // registers for ACTION_SEARCH.
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(android.app.SearchManager.QUERY, query)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        android.content.pm.ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        // found is null when no activity in the app takes ACTION_SEARCH; the line then throws,
        // failing the test.
        TracksBrowser browser = Robolectric.buildActivity(TracksBrowser.class, intent.setClassName(
                found.activityInfo.packageName, found.activityInfo.name)).setup().get();
        idle();
        return browser;
    }

    @Test
    public void searchListsTheSongsWhoseTitleArtistOrAlbumHoldsTheQuery() {
        // "ow" occurs in no title, album or genre, only in the artist Owl, and only when case is
        // ignored. Both Night songs are listed, and the query becomes the header title.
        TracksBrowser byArtist = search("ow");
        assertEquals("ow", text(byArtist, R.id.title_text));
        assertEquals("2 songs", text(byArtist, R.id.count_text));
        ListView list = list(byArtist);
        // Row 1 is nightB, so the search results share the album view's order.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        idle();
        assertEquals(nightB, MusicUtils.getCurrentAudioId());
        assertTrue(MusicUtils.isPlaying());

        // "arli" occurs only in the title Charlie, which selects day alone. "Kestrel" matches
        // nothing, yet the count is still shown as "0 songs".
        TracksBrowser byTitle = search("arli");
        assertEquals("1 songs", text(byTitle, R.id.count_text));
        assertEquals(day, list(byTitle).getAdapter().getItemId(0));
        assertEquals("0 songs", text(search("Kestrel"), R.id.count_text));
    }

    static long albumOf(long song) {
        // Reads album_id from the song's row. The row must exist, since the result of moveToFirst
        // is not checked.
        android.database.Cursor c = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"album_id"},
                        "_id=?", new String[] {String.valueOf(song)}, null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    @Test
    public void closesOnTheSleepTimerAndOnCloseActivity() {
        TracksBrowser first = open("album", albumOf(nightA)).get();
        // Each broadcast action must close a browser by itself, so a second browser is opened for
        // the second action rather than reusing one that is already finishing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.selmetix.sleep.close"));
        idle();
        assertTrue(first.isFinishing());
        TracksBrowser second = open("album", albumOf(day)).get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("close_activity"));
        idle();
        assertTrue(second.isFinishing());
    }

    /** A folder of two songs as MusicFolderFragment leaves it in the preferences. */
    File folderWithSongs() throws Exception {
        // The folder is created under the rule's temporary directory, which JUnit removes after
        // the test.
        File dir = tmp.newFolder("Night");
        for (String name : new String[] {"a.mp3", "b.mp3"}) {
            File f = new File(dir, name);
            try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
                // Each file is extended to 3 * 1024 * 1024 = 3,145,728 bytes. The library rows
                // added next point at these real paths, so a deletion can be checked both on disk
                // and in the store.
                raf.setLength(3 * 1024 * 1024);
            }
            MediaLibrary.addSong(f.getPath(), name, "Owl", "Night", null, 180000, 1);
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("folder_name", "Night").putString("folder_path", dir.getPath()).commit();
        return dir;
    }

    @Test
    public void folderFileIsDeletedAfterConfirmingFromItsMenu() throws Exception {
        File dir = folderWithSongs();
        TracksBrowser browser = open("type_folder", 0).get();
        // The folder view's list has the id list_view, not the listview that the list helper
        // reads.
        ListView list = (ListView) browser.findViewById(R.id.list_view);
        assertEquals("2 songs", text(browser, R.id.count_text));
        assertEquals("a.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // The row's menu button opens a dialog, and item 1 leads to a confirmation dialog. The
        // file is only gone after OK is pressed in that second dialog.
        list.getChildAt(0).findViewById(R.id.menu_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "OK");
        idle();

        assertFalse(new File(dir, "a.mp3").exists());
        assertEquals(1, list.getAdapter().getCount());
        // The folder list's adapter items are file names, not ids.
        assertEquals("b.mp3", list.getAdapter().getItem(0));
        android.database.Cursor c = browser.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, "_data=?", new String[] {new File(dir, "a.mp3").getPath()}, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    /** Clicks the button showing the text. */
    static boolean click(View v, String label) {
        // Searches the view tree depth first. The first Button whose text equals the label is
        // clicked, and the result of performClick is returned. A group returns true as soon as any
        // child does.
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tapPlaysTheListFromThatSong() {
        ListView list = list(open("album", albumOf(nightA)).get());
        // Tapping row 1 plays nightB but queues the whole album in list order, so nightA stays at
        // index 0.
        list.performItemClick(list.getChildAt(1), 1, nightB);
        idle();
        assertEquals(nightB, MusicUtils.getCurrentAudioId());
        assertTrue(MusicUtils.isPlaying());
        assertEquals(nightA, MusicUtils.getQueue()[0]);
        assertEquals(nightB, MusicUtils.getQueue()[1]);
    }

    @Test
    public void folderFileTapClosesTheBrowserAndPlaysTheFile() throws Exception {
        File dir = folderWithSongs();
        TracksBrowser browser = open("type_folder", 0).get();
        ListView list = (ListView) browser.findViewById(R.id.list_view);
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        // Tapping a folder file closes the browser and sends a new intent for the file instead of
        // playing it in place.
        assertTrue(browser.isFinishing());
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(TracksBrowser.class.getName(), browser.getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        // That intent resolves back to TracksBrowser. Building it starts b.mp3, and this second
        // browser finishes at once.
        TracksBrowser player = Robolectric.buildActivity(TracksBrowser.class, view).setup().get();
        idle();
        assertEquals("b.mp3", MusicUtils.getTrackName());
        assertTrue(MusicUtils.isPlaying());
        assertTrue(player.isFinishing());
    }

    static ImageView mark(ListView list, int row) {
        return (ImageView) list.getChildAt(row).findViewById(R.id.choice1);
    }

    @Test
    public void recentlyPlayedIsNewestFirstWithThePlayingRowMarked() {
        TracksBrowser library = open("album", albumOf(day)).get();
        // The same two-song list is played twice, first from nightA and then from day, which makes
        // day the newest entry. The list below therefore reads Charlie above Alpha.
        MusicUtils.playAll(library, new long[] {nightA, day}, 0);
        idle();
        MusicUtils.playAll(library, new long[] {nightA, day}, 1);
        idle();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TracksBrowser browser = openRecent(host);
        ListView list = list(browser);
        assertEquals("2 songs", text(browser, R.id.count_text));
        assertEquals("Charlie", rowTitle(list, 0));
        assertEquals("Alpha", rowTitle(list, 1));

        // The shown cursor is kept, so the next play can be checked to close the cursors of the
        // list it replaces.
        Cursor shown = ((RecentlyPlayFragment) browser.listFragment).mergedCursor;
        MusicUtils.playAll(browser, new long[] {nightB}, 0);
        idle();
        assertTrue("the replaced list's cursors are closed", shown.isClosed());
        assertEquals("3 songs", text(browser, R.id.count_text));
        assertEquals("Bravo", rowTitle(list, 0));
        // Only the playing row shows a drawable in its choice1 mark.
        assertNotNull(mark(list, 0).getDrawable());

        // Row 2 is Alpha (nightA). Tapping it moves the mark there and clears it from row 0.
        list.performItemClick(list.getChildAt(2), 2, 2);
        idle();
        assertEquals(nightA, MusicUtils.getCurrentAudioId());
        assertNotNull(mark(list, 2).getDrawable());
        assertNull(mark(list, 0).getDrawable());

        // A fresh browser on the same intent is taken through pause, stop and destroy, to check
        // that leaving the screen closes its cursor too.
        ActivityController<TracksBrowser> left = Robolectric.buildActivity(TracksBrowser.class, browser.getIntent()).setup();
        idle();
        Cursor last = ((RecentlyPlayFragment) left.get().listFragment).mergedCursor;
        left.pause().stop().destroy();
        assertTrue("leaving the list closes its cursors", last.isClosed());
    }

    /** Opens the recently played list as the playlists tab's header does. */
    static TracksBrowser openRecent(Activity host) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setClass(host, TracksBrowser.class)
                .putExtra("mimetype", "recend_add");
        TracksBrowser browser = Robolectric.buildActivity(TracksBrowser.class, intent).setup().get();
        idle();
        return browser;
    }

    static String rowTitle(ListView list, int row) {
        // Recently played rows show the title in artist_album_line_one, not in the title view that
        // the other lists use.
        return ((TextView) list.getChildAt(row).findViewById(R.id.artist_album_line_one)).getText().toString();
    }

    static long idOf(android.net.Uri uri, String column, String where, String arg) {
        // Returns the given column of the first row matching where and arg. A match must exist,
        // because the cursor position is not checked.
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[] {column}, where, new String[] {arg}, null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    @Test
    public void artistGenreAndDownloadsShowTheirSongs() {
        long owl = idOf(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "artist_id", "artist=?", "Owl");
        ActivityController<TracksBrowser> c = open("artist", owl);
        // After recreate, c.get() returns the rebuilt activity, so the checks below run on the
        // list made again from the same intent.
        c.recreate();
        idle();
        TracksBrowser artist = c.get();
        assertEquals("Owl", text(artist, R.id.title_text));
        assertEquals("2 songs", text(artist, R.id.count_text));
        assertEquals("Alpha", ((TextView) list(artist).getChildAt(0).findViewById(R.id.title)).getText().toString());

        long pop = idOf(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, "_id", "name=?", "Pop");
        TracksBrowser genre = open("genre", pop).get();
        assertEquals("1 songs", text(genre, R.id.count_text));
        assertEquals(day, list(genre).getAdapter().getItemId(0));

        // Only this song lies under the download path, so the downloads list must hold exactly it
        // and none of the three songs from setUp.
        long got = MediaLibrary.addSong("/sdcard/KKMusic/Download/Delta.mp3", "Delta", "Crow", "Web", null, 180000, 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TracksBrowser downloads = Robolectric.buildActivity(TracksBrowser.class, new Intent(Intent.ACTION_VIEW)
                .setClass(host, TracksBrowser.class).putExtra("mimetype", "recend_download")).setup().get();
        idle();
        assertEquals("1 songs", text(downloads, R.id.count_text));
        assertEquals(1, list(downloads).getAdapter().getCount());
        assertEquals(got, list(downloads).getAdapter().getItemId(0));
    }

    @Test
    public void playlistSongIsRemovedAfterConfirming() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        long mix = MusicUtils.createPlaylist(host, "Mix");
        // The playlist gets day, then nightA, so row 0 is day, and removing it leaves nightA
        // alone.
        MusicUtils.addToPlaylist(host, new long[] {day, nightA}, mix);
        TracksBrowser browser = open("playlist", mix).get();
        ListView list = list(browser);
        assertEquals("Mix", text(browser, R.id.title_text));
        assertEquals("2 songs", text(browser, R.id.count_text));

        // Showing the context menu for row 0 opens a dialog. Its item 2 asks for confirmation, and
        // the song is removed only after OK.
        list.showContextMenuForChild(list.getChildAt(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "OK");
        idle();

        assertEquals("1 songs", text(browser, R.id.count_text));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(nightA, MusicUtils.getSongListForPlaylist(host, mix)[0]);
        assertEquals(1, MusicUtils.getSongListForPlaylist(host, mix).length);
    }

    @Test
    public void panelOpensOverTheListAndCollapsesOnTheSwipeDownBroadcast() {
        TracksBrowser browser = open("album", albumOf(nightA)).get();
        MusicUtils.playAll(browser, new long[] {nightA}, 0);
        idle();
        // slidingPanel and trackBackground are static fields of TracksBrowser, so they are reached
        // without the activity instance.
        TracksBrowser.slidingPanel.setPanelState(PanelState.EXPANDED);
        settle();
        assertEquals(PanelState.EXPANDED, TracksBrowser.slidingPanel.getPanelState());
        // The expanded panel gives the track background a drawable, and collapsing clears it
        // again.
        assertNotNull(TracksBrowser.trackBackground.getBackground());
        browser.sendBroadcast(new Intent("onCollapsed"));
        idle();
        settle();
        assertEquals(PanelState.COLLAPSED, TracksBrowser.slidingPanel.getPanelState());
        assertNull(TracksBrowser.trackBackground.getBackground());
    }

    static void settle() {
        // Sixty 16 ms steps advance the looper clock by 960 ms in all. computeScroll is called
        // after each step, as drawing frames would call it, so the panel's scroll moves along with
        // the clock.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            TracksBrowser.slidingPanel.computeScroll();
        }
        idle();
    }
}
