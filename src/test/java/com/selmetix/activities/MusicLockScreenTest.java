/*
 * Tests MusicLockScreen against a playing MusicService. Before each test two songs are added, the
 * service is started and bound through its own onBind, and song One starts; after each test the
 * static MusicUtils.mService is cleared. The tests cover the song text taken from saved
 * preferences and then from the metachanged broadcast, the clock patterns, the play, next and
 * previous buttons, swiping to unlock, the shimmer on screen off and on, the blurred wallpaper
 * background, and the service starting the lock screen on screen off. The WallpaperStandIn shadow
 * lets a test set the wallpaper bitmap through its static field.
 */
package com.selmetix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;

import com.selmetix.IMusicService;
import com.selmetix.R;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.service.MusicService;
import com.selmetix.stubs.MediaLibrary;
import com.selmetix.stubs.WallpaperStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperStandIn.class)
public class MusicLockScreenTest {
    private Application app;
    private MusicService musicService;
    private IMusicService service;

    @Before
    public void playASong() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MediaLibrary.install();
        long[] ids = {MediaLibrary.addSong("/sdcard/Music/one.mp3", "One", "Ann", "First", "Rock", 180000, 1),
                MediaLibrary.addSong("/sdcard/Music/two.mp3", "Two", "Bob", "Second", "Jazz", 200000, 1)};
        musicService = MediaLibrary.startMusicService();
        // asInterface on a binder from the same process returns the local stub, so calls on
        // service reach musicService directly.
        service = IMusicService.Stub.asInterface(musicService.onBind(new Intent()));
        // Both songs are queued and playback starts at index 0, song One.
        service.open(ids, 0);
        service.play();
    }

    @After
    public void unbind() {
        // mService is static, so it is cleared to keep one test's binding from reaching the next.
        MusicUtils.mService = null;
    }

    private MusicLockScreen lockScreen() {
        MusicLockScreen screen = Robolectric.buildActivity(MusicLockScreen.class).setup().get();
        // Idling lets the screen's posted work run before a test reads its views.
        idle();
        return screen;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(MusicLockScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSavedSongThenTheServiceSong() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("artist_name", " Old artist ").putString("track_name", "Old track").commit();
        MusicLockScreen screen = lockScreen();
        assertEquals("Old artist", text(screen, R.id.artist));
        assertEquals("Old track", text(screen, R.id.track_name));

        // After metachanged the screen shows the service's current song, One.
        app.sendBroadcast(new Intent("com.selmetix.metachanged"));
        idle();
        assertEquals("Ann", text(screen, R.id.artist));
        assertEquals("One", text(screen, R.id.track_name));
    }

    @Test
    public void clockAndDateFollowTheLocalePatterns() {
        MusicLockScreen screen = lockScreen();
        TextClock time = (TextClock) screen.findViewById(R.id.time_view);
        TextClock date = (TextClock) screen.findViewById(R.id.date_view);
        // The time has separate 24-hour and 12-hour patterns, while the date uses the same pattern
        // for both.
        assertEquals("HH:mm", time.getFormat24Hour().toString());
        assertEquals("h:mm", time.getFormat12Hour().toString());
        assertEquals("EEEE, MMMM d", date.getFormat24Hour().toString());
        assertEquals("EEEE, MMMM d", date.getFormat12Hour().toString());
    }

    @Test
    public void buttonsDriveTheServiceAndShowThePlayState() throws Exception {
        MusicLockScreen screen = lockScreen();
        View play = screen.findViewById(R.id.play_song);
        // The song from playASong is playing, so the first click pauses and shows the play icon,
        // and the second resumes and shows the pause icon.
        play.performClick();
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.stat_notify_musicplayer_play,
                shadowOf(play.getBackground()).getCreatedFromResId());
        play.performClick();
        assertTrue(service.isPlaying());
        assertEquals(R.drawable.stat_notify_musicplayer_pause,
                shadowOf(play.getBackground()).getCreatedFromResId());

        // Next moves to the second queued song, Two.
        screen.findViewById(R.id.next_song).performClick();
        assertEquals("Two", text(screen, R.id.track_name));
        // Past 2 s, previous restarts the song; near its start it goes back one song.
        service.seek(5000);
        idle();
        screen.findViewById(R.id.prev_song).performClick();
        idle();
        assertEquals("Two", service.getTrackName());
        // Under 2000 ms after pressing previous at 5000 ms shows the song restarted and not
        // skipped back.
        assertTrue(service.position() < 2000);
        assertTrue(service.isPlaying());
        screen.findViewById(R.id.prev_song).performClick();
        assertEquals("One", text(screen, R.id.track_name));
    }

    private static void swipe(View root, float fromX, float toX) {
        // All three events share the gesture start time t and sit 50 ms apart at y = 100, so only
        // the x distance differs between swipes.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void swipingPastHalfTheWidthUnlocks() {
        MusicLockScreen screen = lockScreen();
        View root = screen.findViewById(R.id.root);
        // The distances straddle half the width: with a width of 480, 10 to 230 moves 220 px,
        // under 240, so the screen stays and offsetX returns to 0; 10 to 270 moves 260 px and the
        // screen finishes.
        swipe(root, 10, 10 + screen.screenWidth / 2 - 20);
        assertFalse(screen.isFinishing());
        assertEquals(0, screen.offsetX);
        swipe(root, 10, 10 + screen.screenWidth / 2 + 20);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void slideTextShimmersWhileTheScreenIsOn() {
        MusicLockScreen screen = lockScreen();
        // Robolectric runs the endless shimmer to its end when the looper idles, so whether it
        // runs is read from the flag the receiver keeps, or before the looper goes on.
        assertTrue(screen.animating);
        // Screen off stops the shimmer and clears the flag; after screen on, runOneTask runs just
        // the receiver's work, so the shimmer is checked before further idling runs it to its end.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(screen.animating);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(screen.shimmer.isAnimating());
        assertTrue(screen.animating);
    }

    @Test
    public void backgroundIsTheBlurredWallpaper() {
        Bitmap wallpaper = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A 200 by 200 bitmap, black with its left half painted white, so the centre pixel sits on
        // the edge between the halves.
        wallpaper.eraseColor(0xFF000000);
        new Canvas(wallpaper).drawRect(0, 0, 100, 200, white());
        WallpaperStandIn.wallpaper = wallpaper;
        Bitmap background = ((BitmapDrawable) lockScreen().findViewById(R.id.root).getBackground()).getBitmap();
        int middle = background.getPixel(background.getWidth() / 2, background.getHeight() / 2);
        // At the edge between the white and the black half the blur gives grey.
        assertTrue((middle & 0xff) > 0 && (middle & 0xff) < 0xff);
    }

    private static Paint white() {
        Paint paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        return paint;
    }

    @Test
    public void serviceStartsTheLockScreenOnScreenOffWhilePlaying() throws Exception {
        // Song One is playing from playASong, so screen off makes the service start the lock
        // screen, with FLAG_ACTIVITY_NEW_TASK since it is started from a non-activity context.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicLockScreen.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Once paused, screen off starts no activity.
        service.pause();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
