/*
 * Drives the library screen's sliding player panel against a real MusicService in Robolectric.
 * Setup puts three songs in the stub media library, hands the service's binder to the app's
 * bindService, and opens the panel before the activity is laid out. Setup then queues all three
 * songs from the first. Each test clicks real views in the mini player, the full player or the
 * queue overlay, and checks the result through MusicUtils, the service, preferences, toasts or
 * started intents. Between steps the main looper is run forward by hand, because delayed messages,
 * broadcasts and scroll frames only take effect while it runs.
 */
package com.selmetix.ui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmetix.MusicApplication;
import com.selmetix.R;
import com.selmetix.activities.EqActivity;
import com.selmetix.activities.LibraryScreen;
import com.selmetix.activities.MusicLibrary;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.service.MusicService;
import com.selmetix.cache.ImageProviderTest;
import com.selmetix.stubs.MediaLibrary;
import com.selmetix.stubs.MediaStoreProvider;
import com.selmetix.ui.fragments.list.NowPlayingFragment;
import com.selmetix.ui.widgets.RepeatingImageButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The sliding panel of the library screen: mini player, full player and its queue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class NowPlayingPanelTest {
    /**
     * Kept so a test can attach album art to a song after setup.
     */
    private MediaStoreProvider mediaLibrary;
    /**
     * Ids of the three songs in insertion order; playback starts at ids[0], "One" by Ann, 180000
     * ms long.
     */
    private long[] ids;
    private ActivityController<MusicLibrary> controller;
    private MusicLibrary library;

    @Before
    public void startLibraryWithThreeSongs() {
        mediaLibrary = MediaLibrary.install();
        ids = new long[] {
                MediaLibrary.addSong("/sdcard/Music/one.mp3", "One", "Ann", "First", null, 180000, 1),
                MediaLibrary.addSong("/sdcard/Music/two.mp3", "Two", "Ann", "First", null, 200000, 2),
                MediaLibrary.addSong("/sdcard/Music/three.mp3", "Three", "Bob", "Second", null, 150000, 1)};
        // The service is created in-process and its binder is registered for MusicService's
        // component, so the activity's bindService call connects to this instance.
        IBinder binder = Robolectric.buildService(MusicService.class).create().get().onBind(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), binder);
        // the player is shown: the panel opens before its first layout
        controller = Robolectric.buildActivity(MusicLibrary.class).create();
        // This is static state on MusicLibrary, so it is set after create() builds the panel and
        // before start/resume lay it out.
        MusicLibrary.mPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        controller.start().postCreate(null).resume().visible();
        library = controller.get();
        // Idle before playAll so the service connection from resume is delivered and
        // MusicUtils.mService is set.
        idle();
        MusicUtils.playAll(library, ids, 0);
        // Lets the playback broadcasts reach the fragments, so the track name and the buttons show
        // song one.
        idle();
    }

    @After
    public void stop() {
        // Tears the activity down through its whole lifecycle so its service binding and receivers
        // are released.
        controller.pause().stop().destroy();
        // mService is static, so without this reset the next test would start with this test's
        // destroyed service still set.
        MusicUtils.mService = null;
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 300 ms, enough for the posted UI updates
        // these tests wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Runs the frames of a scrolling view (Robolectric draws nothing itself). */
    private static void settle(View pager) {
        // Sixty steps of 16 ms, about one second of frames; each computeScroll moves the pager one
        // step along its scroller toward the target page.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        // Flushes anything the last frame posted, such as the page-change callback that switches
        // the song.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(SeekBar seek, int progress) {
        // Calls the bar's listener directly in the order a finger would: start tracking, one user
        // change, then stop.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seek);
        // fromUser is true so the listener treats the value as a seek and not as a progress
        // refresh.
        listener.onProgressChanged(seek, progress, true);
        listener.onStopTrackingTouch(seek);
    }

    private AudioPlayerFragment player() {
        return (AudioPlayerFragment) library.getSupportFragmentManager().findFragmentById(R.id.audio_player);
    }

    private BottomActionBarFragment miniPlayer() {
        return (BottomActionBarFragment) library.getSupportFragmentManager().findFragmentById(R.id.bottom_actionbar);
    }

    private Intent sharedIntent() {
        // getNextStartedActivity removes the intent it returns, so each share must be read exactly
        // once.
        Intent chooser = shadowOf(library).getNextStartedActivity();
        // The share is sent through a chooser, which carries the real ACTION_SEND intent in
        // EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void miniPlayerShowsTheTrackAndDrivesPlayback() throws Exception {
        View mini = miniPlayer().getView();
        TextView track = (TextView) mini.findViewById(R.id.bottom_action_bar_track_name);
        assertEquals("One", track.getText().toString());
        assertEquals("Ann", ((TextView) mini.findViewById(R.id.bottom_action_bar_artist_name)).getText().toString());

        // The first click pauses the song setup started; the second resumes it.
        mini.findViewById(R.id.bottom_action_bar_play).performClick();
        assertFalse(MusicUtils.isPlaying());
        mini.findViewById(R.id.bottom_action_bar_play).performClick();
        assertTrue(MusicUtils.isPlaying());

        mini.findViewById(R.id.bottom_action_bar_next).performClick();
        idle();
        assertEquals("Two", track.getText().toString());
        // a song chosen with "next play" comes before the queue's next one
        MusicUtils.mService.openNext(ids, 0);
        PreferenceManager.getDefaultSharedPreferences(library).edit()
                .putBoolean("is_next_play", true).putInt("next_play_pos", 0).commit();
        mini.findViewById(R.id.bottom_action_bar_next).performClick();
        idle();
        assertEquals("One", track.getText().toString());

        mini.findViewById(R.id.bottom_action_bar_switch_favorites).performClick();
        assertTrue(MusicUtils.isFavorite(library, ids[0]));

        mini.findViewById(R.id.bottom_action_bar_switch_share).performClick();
        assertEquals(Uri.parse("file:///sdcard/Music/one.mp3"), sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM));

        SeekBar seek = (SeekBar) mini.findViewById(android.R.id.progress);
        // Progress 500 on this bar maps to half the song: 500 / 1000 × 180000 ms = 90000 ms,
        // checked within one second.
        drag(seek, 500);
        idle();
        assertEquals(90000, MusicUtils.mService.position(), 1000);

        mini.findViewById(R.id.bottom_action_bar_switch_queue).performClick();
        idle();
        // The queue opens as a child fragment of the mini player under the tag "NowPlayingTag",
        // shown in the overlay container while the bar's own controls are hidden.
        assertTrue(miniPlayer().getChildFragmentManager().findFragmentByTag("NowPlayingTag") instanceof NowPlayingFragment);
        assertEquals(View.VISIBLE, mini.findViewById(R.id.overlay_container).getVisibility());
        assertEquals(View.GONE, mini.findViewById(R.id.bottom_action_bar_container).getVisibility());
    }

    @Test
    public void fullPlayerControls() throws Exception {
        View root = player().getView();
        root.findViewById(R.id.playPauseButton).performClick();
        assertFalse(MusicUtils.isPlaying());
        root.findViewById(R.id.playPauseButton).performClick();
        assertTrue(MusicUtils.isPlaying());

        ImageButton repeat = (ImageButton) root.findViewById(R.id.repeatButton);
        // Starting from setup's repeat mode, one click moves to mode 2, the repeat-all icon and
        // toast; the next moves to mode 1, repeat once.
        repeat.performClick();
        assertEquals(2, MusicUtils.mService.getRepeatMode());
        assertEquals(R.drawable.ic_mp_repeat_all_btn, shadowOf(repeat.getDrawable()).getCreatedFromResId());
        assertEquals(library.getString(R.string.repeat_all_notif), ShadowToast.getTextOfLatestToast());
        repeat.performClick();
        assertEquals(1, MusicUtils.mService.getRepeatMode());
        assertEquals(R.drawable.ic_mp_repeat_once_btn, shadowOf(repeat.getDrawable()).getCreatedFromResId());
        ImageButton shuffle = (ImageButton) root.findViewById(R.id.shuffleButton);
        shuffle.performClick();
        // shuffle and repeating one song exclude each other
        assertEquals(1, MusicUtils.mService.getShuffleMode());
        assertEquals(2, MusicUtils.mService.getRepeatMode());
        assertEquals(R.drawable.ic_mp_shuffle_on_btn, shadowOf(shuffle.getDrawable()).getCreatedFromResId());
        assertEquals(library.getString(R.string.shuffle_on_notif), ShadowToast.getTextOfLatestToast());
        shuffle.performClick();
        assertEquals(0, MusicUtils.mService.getShuffleMode());

        // holding next scans forward through the song
        RepeatingImageButton next = (RepeatingImageButton) root.findViewById(R.id.nextButton);
        // The button is pressed and long-clicked, then two seconds of looper time pass before
        // ACTION_UP ends the hold. The song must move at least 15 s forward yet stay on the first
        // track.
        next.setPressed(true);
        next.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        next.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(MusicUtils.mService.position() >= 15000);
        assertEquals(ids[0], MusicUtils.getCurrentAudioId());
        // a tap on next pages the cover pager, which skips the song
        next.performClick();
        settle(root.findViewById(R.id.albumCoverPager));
        assertEquals(ids[1], MusicUtils.getCurrentAudioId());
        // Previous pages the cover pager back one page, returning to the first song.
        root.findViewById(R.id.previousButton).performClick();
        settle(root.findViewById(R.id.albumCoverPager));
        assertEquals(ids[0], MusicUtils.getCurrentAudioId());

        SeekBar seek = (SeekBar) root.findViewById(android.R.id.progress);
        // 250 / 1000 × 180000 ms = 45000 ms on the first song.
        drag(seek, 250);
        idle();
        assertEquals(45000, MusicUtils.mService.position(), 1000);

        root.findViewById(R.id.favoriteButton).performClick();
        assertTrue(MusicUtils.isFavorite(library, ids[0]));
        // In the full player, the options button shares the current song.
        root.findViewById(R.id.optionsButton).performClick();
        assertEquals(Uri.parse("file:///sdcard/Music/one.mp3"), sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM));
        // The menu button opens the equalizer activity.
        root.findViewById(R.id.menuButton).performClick();
        assertEquals(EqActivity.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void queueOverlayJumpsMovesAndRemoves() throws Exception {
        // the mini player's queue, opened once, stays behind the full player's
        miniPlayer().getView().findViewById(R.id.bottom_action_bar_switch_queue).performClick();
        // Lets the mini player's queue overlay finish opening before the full player's queue is
        // opened over it.
        idle();
        View root = player().getView();
        root.findViewById(R.id.playlistButton).performClick();
        idle();
        NowPlayingFragment queue = (NowPlayingFragment) player().getChildFragmentManager().findFragmentByTag("NowPlayingTag");
        assertNotNull(queue);
        assertEquals(View.VISIBLE, root.findViewById(R.id.overlayContainer).getVisibility());
        ListView list = (ListView) queue.getView().findViewById(R.id.list_view);
        // The list is measured and laid out by hand at 480×800 so it creates its rows; getChildAt
        // would otherwise return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getCount());

        // Tapping row 2 plays the song with id ids[2] from the queue.
        list.performItemClick(list.getChildAt(2), 2, ids[2]);
        assertEquals(ids[2], MusicUtils.getCurrentAudioId());

        // drag the first row by its handle onto the last one
        int x = list.getChildAt(0).findViewById(R.id.listview_drag_handle).getWidth() / 2;
        // The press lands on the first row's drag handle at y = 10 and is released 10 px into the
        // third row.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, list.getChildAt(2).getTop() + 10, 0));
        // Moving the first entry to the end turns [one, two, three] into [two, three, one]; the
        // queue order is unchanged by the earlier tap.
        assertArrayEquals(new long[] {ids[1], ids[2], ids[0]}, MusicUtils.getQueue());

        // Removes the queue's first row, now song two, leaving [three, one] in both the service
        // queue and the list.
        LibraryScreen.longPressAndChoose(list, 0, library.getString(R.string.remove));
        assertArrayEquals(new long[] {ids[2], ids[0]}, MusicUtils.getQueue());
        assertEquals(2, list.getCount());
    }

    @Test
    public void swipeDownCollapsesThePanelOverTheBlurredCover() throws Exception {
        // Looks up the album id of song two so red art can be attached to its album before the
        // player moves to it.
        Cursor c = library.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media.ALBUM_ID }, "_id=" + ids[1], null, null);
        c.moveToFirst();
        mediaLibrary.setAlbumArt(c.getLong(0), ImageProviderTest.png(Color.RED));
        c.close();
        View root = player().getView();
        root.findViewById(R.id.nextButton).performClick();
        settle(root.findViewById(R.id.albumCoverPager));
        Drawable background = library.findViewById(R.id.blurview_background).getBackground();
        // After the skip, the blurred background behind the panel is drawn from song two's red
        // cover.
        assertTrue(ImageProviderTest.isRed(((BitmapDrawable) background).getBitmap().getPixel(5, 5)));

        // a finger drawn down the controls' margin
        View controls = root.findViewById(R.id.controlsLayout);
        // The finger moves down from y = 30 to y = 90 at x = 2, inside the controls' margin.
        controls.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 30, 0));
        controls.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 2, 60, 0));
        controls.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 2, 90, 0));
        // Only the newest broadcast is checked, because playback has sent others before it.
        assertEquals("onCollapsed", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getAction());
        // Runs the collapse handling the broadcast queued, which clears the blurred background.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(library.findViewById(R.id.blurview_background).getBackground());
    }
}
