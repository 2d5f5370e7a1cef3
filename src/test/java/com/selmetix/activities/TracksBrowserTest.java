package com.selmetix.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetix.R;
import com.selmetix.helpers.utils.MediaUtils;
import com.selmetix.stubs.MediaLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TracksBrowserTest {
    private long nightA;
    private long day;
    private long nightB;

    @Before
    public void setUp() {
        MediaLibrary.install();
        nightB = MediaLibrary.addSong("/music/Night/b.mp3", "Bravo", "Owl", "Night", "Jazz", 180000, 2);
        day = MediaLibrary.addSong("/music/Day/c.mp3", "Charlie", "Lark", "Day", "Pop", 180000, 1);
        nightA = MediaLibrary.addSong("/music/Night/a.mp3", "Alpha", "Owl", "Night", "Jazz", 180000, 1);
    }

    /** Opens the browser with the intent MediaUtils.startTracksBrowser sends. */
    static ActivityController<TracksBrowser> open(String mimeType, long id) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaUtils.startTracksBrowser(mimeType, id, null, host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<TracksBrowser> c = Robolectric.buildActivity(TracksBrowser.class, intent).setup();
        idle();
        return c;
    }

    static void idle() {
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
        assertEquals("2 songs", text(browser, R.id.count_text));
        ListView list = list(browser);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(nightA, list.getAdapter().getItemId(0));
        assertEquals(nightB, list.getAdapter().getItemId(1));
    }

    static long albumOf(long song) {
        android.database.Cursor c = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"album_id"},
                        "_id=?", new String[] {String.valueOf(song)}, null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }
}
