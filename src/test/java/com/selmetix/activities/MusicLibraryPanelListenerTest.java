/*
 * Checks that the sliding panel of MusicLibrary, reached through the static MusicLibrary.mPanel,
 * settles in the state it is sent to. A one-song library and a set-up activity come first, then
 * the panel is sent to EXPANDED and to COLLAPSED, with settle run after each change.
 */
package com.selmetix.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selmetix.MusicApplication;
import com.selmetix.stubs.MediaLibrary;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class MusicLibraryPanelListenerTest {

    /** Runs the panel's settling frames. */
    private static void settle() {
        // 100 steps of 16 ms move the main looper on 1.6 s in all, and computeScroll is called
        // after each step to advance the panel's motion toward its target.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            MusicLibrary.mPanel.computeScroll();
        }
    }

    @Test
    public void theShownPanelSettlesOpenAndShut() {
        MediaLibrary.install();
        MediaLibrary.addSong("/sdcard/Music/one.mp3", "One", "Ann", "First", null, 180000, 1);
        Robolectric.buildActivity(MusicLibrary.class).setup();
        // Idling 500 ms lets the activity's posted start-up work run before the panel is moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        MusicLibrary.mPanel.setPanelState(PanelState.EXPANDED);
        settle();
        assertEquals(PanelState.EXPANDED, MusicLibrary.mPanel.getPanelState());

        MusicLibrary.mPanel.setPanelState(PanelState.COLLAPSED);
        settle();
        assertEquals(PanelState.COLLAPSED, MusicLibrary.mPanel.getPanelState());
    }
}
