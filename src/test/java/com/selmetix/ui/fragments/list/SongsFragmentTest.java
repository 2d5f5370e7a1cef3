/*
 * Checks the library screen's song list against five songs whose titles start with different
 * letters. The list's row 0 is a header that opens the online music screen, and the songs fill
 * rows 1 to 5 in title order. The tests cover tapping a song to play the whole list from it and
 * the letter bar that jumps to a letter. They also cover shuffle-all and the long-press menu,
 * which plays, sets the ringtone, searches, queues a song next, adds to playlists and deletes.
 */
package com.selmetix.ui.fragments.list;

import static com.selmetix.activities.LibraryScreen.alpha;
import static com.selmetix.activities.LibraryScreen.bravo;
import static com.selmetix.activities.LibraryScreen.gamma;
import static com.selmetix.activities.LibraryScreen.golf;
import static com.selmetix.activities.LibraryScreen.zulu;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetix.R;
import com.selmetix.activities.LibraryScreen;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.index.SlideBar;
import com.selmetix.menu.PlaylistDialog;
import com.selmetix.online.OnlineMusicActivity;
import com.selmetix.stubs.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SongsFragmentTest {

    @Test
    public void everySongIsListedAndATapPlaysTheListFromIt() throws Exception {
        LibraryScreen screen = LibraryScreen.start();
        ListView list = screen.list(0);
        // Titles are read from rows 1 to 5 because row 0 is the header.
        assertEquals(Arrays.asList("Alpha", "Bravo", "Gamma", "Golf", "Zulu"), Arrays.asList(
                LibraryScreen.text(list, 1), LibraryScreen.text(list, 2), LibraryScreen.text(list, 3),
                LibraryScreen.text(list, 4), LibraryScreen.text(list, 5)));

        // Row 3 is Gamma, so the whole list is queued and playback starts at queue index 2, Gamma.
        LibraryScreen.click(list, 3);
        assertArrayEquals(new long[] {alpha, bravo, gamma, golf, zulu}, MusicUtils.mService.getQueue());
        assertEquals(gamma, MusicUtils.mService.getAudioId());
        assertTrue(MusicUtils.isPlaying());

        // A tap on the header row starts OnlineMusicActivity.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(OnlineMusicActivity.class.getName(),
                shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLetterBarJumpsToTheFirstSongOfTheLetter() {
        ListView list = LibraryScreen.start().list(0);
        SlideBar bar = (SlideBar) ((View) list.getParent()).findViewById(R.id.slideBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The touch lands halfway through letter slot 7: the bar is split into LETTERS.length
        // equal bands, and band 7 runs from 7/n to 8/n of its height, so 7.5/n is its centre.
        float y = bar.getHeight() * 7.5f / SlideBar.LETTERS.length;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("G", ((TextView) ((View) list.getParent()).findViewById(R.id.float_letter)).getText().toString());
        // Gamma, below the header row.
        assertEquals(3, list.getSelectedItemPosition());
    }

    @Test
    public void shuffleAllPlaysEverySong() throws Exception {
        ListView list = LibraryScreen.start().list(0);
        ((View) list.getParent()).findViewById(R.id.music_shuffle_all).performClick();
        // Gives the shuffled queue time to reach the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The order is random, so a sorted copy is compared with the sorted ids; sorting a clone
        // leaves the array getQueue returned untouched.
        long[] queue = MusicUtils.mService.getQueue().clone();
        Arrays.sort(queue);
        long[] all = {alpha, bravo, gamma, golf, zulu};
        Arrays.sort(all);
        assertArrayEquals(all, queue);
        assertTrue(MusicUtils.isPlaying());
    }

    @Test
    public void longPressMenuPlaysSetsRingtoneSearchesAndPlaysNext() throws Exception {
        LibraryScreen screen = LibraryScreen.start();
        ListView list = screen.list(0);
        // Row 2 is Bravo, so "Play all" from there starts playback on Bravo.
        LibraryScreen.longPressAndChoose(list, 2, "Play all");
        assertEquals(bravo, MusicUtils.mService.getAudioId());

        LibraryScreen.longPressAndChoose(list, 2, "Use as ringtone");
        // The ringtone setting holds Bravo's media content URI.
        assertEquals("content://media/external/audio/media/" + bravo,
                Settings.System.getString(screen.activity.getContentResolver(), Settings.System.RINGTONE));

        LibraryScreen.longPressAndChoose(list, 2, "Search");
        Intent chooser = shadowOf(screen.activity).getNextStartedActivity();
        // The search is sent through a chooser that wraps a MEDIA_SEARCH intent whose query is the
        // song title.
        Intent search = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.intent.action.MEDIA_SEARCH", search.getAction());
        assertEquals("Bravo", search.getStringExtra("query"));

        LibraryScreen.longPressAndChoose(list, 5, "Next play");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen.activity).getBoolean("is_next_play", false));
        // Row 5 is Zulu; without the header it is list index 4, the position stored as the next
        // song to play.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(screen.activity).getInt("next_play_pos", -1));
        assertEquals("It plays next", ShadowToast.getTextOfLatestToast());

        // The header row is no song: it opens no menu that would act on the song chosen before.
        list.setSelection(0);
        StartApp.idleUntil(() -> true);
        assertFalse(list.showContextMenuForChild(list.getChildAt(0)));
    }

    @Test
    public void longPressAddsToAPlaylistAndDeletes() throws Exception {
        LibraryScreen screen = LibraryScreen.start();
        ListView list = screen.list(0);
        // Row 4 is Golf, the song passed to the playlist chooser in the "playlistlist" extra.
        LibraryScreen.longPressAndChoose(list, 4, "Add to playlist");
        Intent add = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals("com.selmetix.ADD_TO_PLAYLIST", add.getAction());
        assertArrayEquals(new long[] {golf}, add.getLongArrayExtra("playlistlist"));
        // The chooser activity is built from the captured intent; it shows its list of playlists
        // in a dialog.
        PlaylistDialog chooser = Robolectric.buildActivity(PlaylistDialog.class, add).setup().get();
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView playlists = LibraryScreen.find(popup.getWindow().getDecorView(), ListView.class);
        assertEquals("Favorites", playlists.getAdapter().getItem(0));
        // Picking entry 0, Favorites, adds Golf to favorites and finishes the chooser activity.
        playlists.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MusicUtils.isFavorite(screen.activity, golf));
        assertTrue(chooser.isFinishing());
        // Favorites, now a playlist of the media library, stays the one first entry.
        MusicUtils.createPlaylist(screen.activity, "Mix");
        Robolectric.buildActivity(PlaylistDialog.class, add).setup();
        playlists = LibraryScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(Arrays.asList("Favorites", "Mix"),
                Arrays.asList(playlists.getAdapter().getItem(0), playlists.getAdapter().getItem(1)));
        // Two entries in all show that Favorites is not listed twice beside the new playlist.
        assertEquals(2, playlists.getAdapter().getCount());

        LibraryScreen.longPressAndChoose(list, 4, "Delete");
        LibraryScreen.clickText(ShadowDialog.getLatestDialog(), screen.activity.getString(android.R.string.ok));
        // After the delete is confirmed, the list reloads to four songs and Zulu moves up to row
        // 4.
        StartApp.idleUntil(() -> LibraryScreen.rows(list) == 4);
        assertEquals("Zulu", LibraryScreen.text(list, 4));
        // Deleting Golf also removes it from Favorites, which is left empty.
        assertEquals(0, MusicUtils.getSongListForPlaylist(screen.activity, MusicUtils.getFavoritesId(screen.activity)).length);
    }
}
