/*
 * Starts a one-hour song through the bound music service, then tests the sleep timer. The Sleep
 * screen turns its seek bar into a SleepService start with a "sleeptime" in seconds and saves the
 * raw progress as "sleep_time", but only while music plays. SleepService is driven directly with
 * start commands while the main looper clock is advanced: a repeat start counts from the new
 * start, zero cancels, an expired timer pauses playback and broadcasts "com.selmetix.sleep.close",
 * and a paused song is left alone.
 */
package com.selmetix.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.selmetix.IMusicService;
import com.selmetix.R;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.stubs.MediaLibrary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SleepTest {
    private Application app;
    private IMusicService service;

    /** Plays a song from the media stand-in, bound the way the library screen binds. */
    @Before
    public void playASong() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MediaLibrary.install();
        // 3600000 ms is one hour, so the song cannot end during the tests' idles of up to two
        // minutes.
        long[] ids = {MediaLibrary.addSong("/sdcard/Music/long.mp3", "Long", "Ann", "First", "Rock", 3600000, 1)};
        MediaLibrary.startMusicService();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MusicUtils.bindToService(screen, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder b) {
                MusicUtils.mService = IMusicService.Stub.asInterface(b);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                MusicUtils.mService = null;
            }
        });
        // Zero seconds runs pending tasks without moving the clock, enough for onServiceConnected
        // to set MusicUtils.mService.
        idle(0);
        service = MusicUtils.mService;
        service.open(ids, 0);
        service.play();
        // Drains the started-service queue, so that getNextStartedService later returns only what
        // the Sleep screen starts.
        while (shadowOf(app).getNextStartedService() != null) {
        }
    }

    @After
    public void unbind() {
        MusicUtils.mService = null;
    }

    private static void idle(int seconds) {
        // Moves the main looper clock forward by the given seconds and runs every task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private boolean closeSent() {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.selmetix.sleep.close".equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sleepScreenStartsAndCancelsTheTimerOnlyWhilePlaying() throws Exception {
        Sleep sleep = Robolectric.buildActivity(Sleep.class).setup().get();
        ((SeekBar) sleep.findViewById(R.id.seek_bar)).setProgress(29);
        sleep.findViewById(R.id.start_time).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SleepService.class.getName(), started.getComponent().getClassName());
        assertEquals(1800, started.getIntExtra("sleeptime", -1));
        assertEquals(29, PreferenceManager.getDefaultSharedPreferences(app).getInt("sleep_time", -1));
        assertTrue(sleep.isFinishing());

        sleep = Robolectric.buildActivity(Sleep.class).setup().get();
        // Cancel starts the service with 0 seconds and resets the saved progress to 0.
        sleep.findViewById(R.id.cancel_time).performClick();
        assertEquals(0, shadowOf(app).getNextStartedService().getIntExtra("sleeptime", -1));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("sleep_time", -1));

        service.pause();
        sleep = Robolectric.buildActivity(Sleep.class).setup().get();
        // With the song paused no timer starts, a toast explains why, and the screen stays open.
        sleep.findViewById(R.id.start_time).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Music is not open!", ShadowToast.getTextOfLatestToast());
        assertFalse(sleep.isFinishing());
    }

    private static SleepService start(ServiceController<SleepService> timer, int seconds) {
        // Delivers onStartCommand with the given seconds as "sleeptime", the way the Sleep
        // screen's intent would.
        timer.withIntent(new Intent().putExtra("sleeptime", seconds)).startCommand(0, 1);
        return timer.get();
    }

    @Test
    public void timerPausesPlaybackWhenTheTimeIsUp() throws Exception {
        ServiceController<SleepService> timer = Robolectric.buildService(SleepService.class).create();
        start(timer, 60);
        idle(30);
        // Starting again counts from the new start, at the same pace.
        start(timer, 60);
        idle(45);
        assertTrue(service.isPlaying());
        idle(20);
        assertFalse(service.isPlaying());
        assertTrue(closeSent());
    }

    @Test
    public void zeroCancelsAndAStoppedSongIsLeftAlone() throws Exception {
        ServiceController<SleepService> timer = Robolectric.buildService(SleepService.class).create();
        start(timer, 60);
        idle(10);
        // Zero cancels the pending 60 seconds, so even 120 seconds later the song still plays.
        start(timer, 0);
        idle(120);
        assertTrue(service.isPlaying());

        start(timer, 60);
        service.pause();
        // The song was paused before the 60 seconds ran out. When the time passes the timer
        // broadcasts nothing, stops running and resets its seconds to 0.
        idle(70);
        assertFalse(closeSent());
        assertFalse(timer.get().running);
        assertEquals(0, timer.get().sleepSeconds);
    }
}
