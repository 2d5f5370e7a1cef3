/*
 * Tests the MusicLibrary activity through LibraryScreen: the pages and tabs, opening an album in
 * TracksBrowser and playing from it, which tabs become pages, the first-run equalizer prompt,
 * receiver registration across restarts, leaving on back, the top bar and popup menu, and the
 * sleep timer dialog. The tests share state with the activity through the default
 * SharedPreferences and static fields such as MusicUtils.mService. Each test builds its own
 * screen, mostly through LibraryScreen.start.
 */
package com.selmetix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmetix.R;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.preferences.SettingsHolder;
import com.selmetix.sleep.SleepService;
import com.selmetix.stubs.StartApp;
import com.selmetix.ui.fragments.list.GenresFragment;
import com.selmetix.ui.fragments.list.SongsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {

    /**
     * Default preferences of the application: tests write flags the activity reads, such as
     * "isFirstInstalled" and "tabs_enabled", and read back flags it writes.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private int color(int id) {
        // Resolves a colour resource to its int so that it compares with getCurrentTextColor of a
        // tab label.
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void startShowsTheSixPagesAndTheTabsFollowThePager() {
        LibraryScreen screen = LibraryScreen.start();
        MusicLibrary library = screen.activity;
        assertNotNull(MusicUtils.mService);
        assertEquals(6, screen.pager().getAdapter().getCount());
        // Alpha, the first title, is read at position 1 because LibraryScreen.text counts header
        // rows.
        assertEquals("Alpha", LibraryScreen.text(screen.list(0), 1));

        library.findViewById(R.id.tab_three).performClick();
        StartApp.idleUntil(() -> true);
        // tab_three selects pager page 2, since pages are counted from 0.
        assertEquals(2, screen.pager().getCurrentItem());
        assertEquals(color(R.color.tab_selected), ((TextView) library.findViewById(R.id.tab_three_label)).getCurrentTextColor());
        assertEquals(color(R.color.fg_secondary), ((TextView) library.findViewById(R.id.tab_one_label)).getCurrentTextColor());

        // A swipe ends the same way: the pager settles on a page and its listener follows.
        screen.pager().setCurrentItem(5);
        StartApp.idleUntil(() -> true);
        // Page 5 is the sixth and last page, so tab_six takes the selected colour and tab_three
        // goes back to fg_secondary.
        assertEquals(color(R.color.tab_selected), ((TextView) library.findViewById(R.id.tab_six_label)).getCurrentTextColor());
        assertEquals(color(R.color.fg_secondary), ((TextView) library.findViewById(R.id.tab_three_label)).getCurrentTextColor());
    }

    @Test
    public void albumOpenedFromTheLibraryPlaysATapAfterTheLibraryStops() {
        LibraryScreen screen = LibraryScreen.start();
        // Page 2 must show three rows before row 0 is clicked; the intent that click starts is
        // then used to build TracksBrowser.
        LibraryScreen.click(screen.show(2, 3), 0);
        Intent album = shadowOf(screen.activity).getNextStartedActivity();
        TracksBrowser browser = Robolectric.buildActivity(TracksBrowser.class, album).setup().get();
        // The library is paused and stopped before the tap, so the assertions show that playing
        // from TracksBrowser does not need the library in the foreground.
        screen.controller.pause().stop();
        TracksBrowserTest.idle();
        ListView list = TracksBrowserTest.list(browser);
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        TracksBrowserTest.idle();
        assertNotNull(MusicUtils.mService);
        assertTrue(MusicUtils.isPlaying());
        assertEquals(LibraryScreen.bravo, MusicUtils.getCurrentAudioId());
    }

    @Test
    public void onlyTheEnabledTabsBecomePages() {
        // Songs are added but start is not used, so the tab preference written next is the one the
        // activity reads.
        LibraryScreen.addSongs();
        prefs.edit().putBoolean("isFirstInstalled", false)
                .putStringSet("tabs_enabled", new HashSet<>(Arrays.asList("Genres", "Songs"))).commit();
        LibraryScreen screen = new LibraryScreen();
        assertEquals(2, screen.pager().getAdapter().getCount());
        assertTrue(screen.page(0) instanceof SongsFragment);
        assertTrue(screen.page(1) instanceof GenresFragment);
    }

    @Test
    public void firstRunPromptClosesOrOpensTheEqualizerOnce() {
        // isFirstInstalled is not written here, and the prompt is expected to show for this first
        // screen.
        LibraryScreen.addSongs();
        LibraryScreen first = new LibraryScreen();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Closing stores isGotoEqactivity as false; it is read with a default of true, so the
        // assertion shows a false was actually written. No activity is started.
        prompt.findViewById(R.id.img_close).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(prefs.getBoolean("isGotoEqactivity", true));
        assertEquals(null, shadowOf(first.activity).getNextStartedActivity());

        // Setting isFirstInstalled to true again brings the prompt back for the second screen,
        // where confirming stores true and starts EqActivity.
        prefs.edit().putBoolean("isFirstInstalled", true).commit();
        LibraryScreen second = new LibraryScreen();
        prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.btn_confirm).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(prefs.getBoolean("isGotoEqactivity", false));
        assertEquals(EqActivity.class.getName(),
                shadowOf(second.activity).getNextStartedActivity().getComponent().getClassName());

        // Clearing the latest dialog means a null afterwards shows the third screen opened no
        // prompt.
        ShadowDialog.reset();
        new LibraryScreen();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void stoppedAndStartedAgainTheLibraryHearsMetaChangedOnce() {
        LibraryScreen screen = LibraryScreen.start();
        // Two full stop and restart cycles, so a receiver registered on each start and not removed
        // on stop would be counted more than once.
        screen.controller.pause().stop().restart().resume();
        screen.controller.pause().stop().restart().resume();
        int receivers = 0;
        for (android.content.BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.selmetix.metachanged"))) {
            // Only MusicLibraryReceiver instances are counted, since other receivers may also
            // listen for the metachanged action.
            receivers += receiver instanceof MusicLibraryReceiver ? 1 : 0;
        }
        assertEquals(1, receivers);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MusicLibrary library = LibraryScreen.start().activity;
        // The first press only shows the toast; the second, right after it and so within two
        // seconds, finishes the activity and stores isNormalExit as true.
        library.onBackPressed();
        assertFalse(library.isFinishing());
        assertEquals("Press again move to background", ShadowToast.getTextOfLatestToast());
        library.onBackPressed();
        assertTrue(library.isFinishing());
        assertTrue(prefs.getBoolean("isNormalExit", false));
    }

    @Test
    public void topBarOpensTheEqualizerSettingsAndShare() throws Exception {
        LibraryScreen screen = LibraryScreen.start();
        MusicLibrary library = screen.activity;
        // Robolectric has no search manager: the search icon is checked for the activity that
        // onSearchRequested hands the query to (TracksBrowserTest runs the search).
        library.findViewById(R.id.search).performClick();
        // The activity name in the manifest meta-data is relative to the package, hence the
        // leading dot.
        assertEquals(".activities.TracksBrowser", library.getPackageManager().getActivityInfo(library.getComponentName(),
                PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable"));

        library.findViewById(R.id.equalizer).performClick();
        assertEquals(EqActivity.class.getName(),
                shadowOf(library).getNextStartedActivity().getComponent().getClassName());
        // The equalizer icon is checked after a pause and resume that follow the start of
        // EqActivity.
        screen.controller.pause().resume();
        assertEquals(R.drawable.ic_equalizer_on, shadowOf(((ImageView) library.findViewById(R.id.equalizer))
                .getDrawable()).getCreatedFromResId());

        library.findViewById(R.id.menu).performClick();
        assertTrue(library.popupMenu.isShowing());
        // The settings item starts SettingsHolder and dismisses the popup; SettingsHolder is then
        // built from that same intent to check it holds the tab and widget preferences.
        library.popupMenu.getContentView().findViewById(R.id.settings).performClick();
        Intent settings = shadowOf(library).getNextStartedActivity();
        assertEquals(SettingsHolder.class.getName(), settings.getComponent().getClassName());
        assertFalse(library.popupMenu.isShowing());
        SettingsHolder holder = Robolectric.buildActivity(SettingsHolder.class, settings).setup().get();
        assertNotNull(holder.findPreference("tabs_enabled"));
        assertNotNull(holder.findPreference("widget_type"));

        library.findViewById(R.id.menu).performClick();
        // The about item shares text: the started intent is a chooser wrapping a text/plain intent
        // with the sahre_text string.
        library.popupMenu.getContentView().findViewById(R.id.about).performClick();
        Intent chooser = shadowOf(library).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(library.getString(R.string.sahre_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sleepTimerRefusesWhenNothingPlaysThenStartsAndCancels() throws Exception {
        LibraryScreen screen = LibraryScreen.start();
        MusicLibrary library = screen.activity;
        library.findViewById(R.id.menu).performClick();
        library.popupMenu.getContentView().findViewById(R.id.sleeptimer).performClick();
        // Empties the queue of started services so that the null and SleepService checks below see
        // only what the dialog buttons start.
        while (shadowOf(library).getNextStartedService() != null) {
            // the music service, started by the binding
        }
        // With nothing playing, OK shows the toast, keeps the dialog open and starts no service.
        library.dialog.findViewById(R.id.id_ok_btn).performClick();
        assertEquals("Music is not open !", ShadowToast.getTextOfLatestToast());
        assertTrue(library.dialog.isShowing());
        assertEquals(null, shadowOf(library).getNextStartedService());

        // Playback of Alpha starts here, so the next OK is accepted.
        MusicUtils.playAll(library, new long[] {LibraryScreen.alpha}, 0);
        ((SeekBar) library.dialog.findViewById(R.id.seekbar)).setProgress(29);
        // The label shows progress plus one: progress 29 shows "30", and the timer below is sent
        // as 30 × 60 = 1800 seconds.
        assertEquals("30", ((TextView) library.dialog.findViewById(R.id.id_sleep_times_tv)).getText().toString());
        library.dialog.findViewById(R.id.id_ok_btn).performClick();
        Intent start = shadowOf(library).getNextStartedService();
        assertEquals(SleepService.class.getName(), start.getComponent().getClassName());
        assertEquals(1800, start.getIntExtra("sleeptime", -1));
        assertFalse(library.dialog.isShowing());

        library.findViewById(R.id.menu).performClick();
        library.popupMenu.getContentView().findViewById(R.id.sleeptimer).performClick();
        // The seek bar reopens at the last value chosen; cancel then sends a sleeptime of 0 and
        // stores 0 in sleep_time.
        assertEquals(29, ((SeekBar) library.dialog.findViewById(R.id.seekbar)).getProgress());
        library.dialog.findViewById(R.id.id_cancel_btn).performClick();
        assertEquals(0, shadowOf(library).getNextStartedService().getIntExtra("sleeptime", -1));
        assertEquals(0, prefs.getInt("sleep_time", -1));
    }
}
