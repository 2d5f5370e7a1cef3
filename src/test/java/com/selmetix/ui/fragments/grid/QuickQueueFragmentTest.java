/*
 * Hosts QuickQueueFragment in a plain activity and checks its list of the playing queue. Setup
 * builds three songs, gives the first song's album red art, and starts a MusicService whose binder
 * is assigned straight to MusicUtils.mService. Playback then starts from the second song. The test
 * checks the row count, the selected row, titles and the art loaded for a row. It then checks that
 * the selection moves when the service skips to the next song.
 */
package com.selmetix.ui.fragments.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetix.IMusicService;
import com.selmetix.MusicApplication;
import com.selmetix.R;
import com.selmetix.cache.ImageProviderTest;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.service.MusicService;
import com.selmetix.stubs.MediaLibrary;
import com.selmetix.stubs.MediaStoreProvider;
import com.selmetix.stubs.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Nothing in the app hosts the quick queue yet: a plain FragmentActivity does here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class QuickQueueFragmentTest {

    @After
    public void unbind() {
        // mService is static, so it is cleared so later tests do not see this test's service.
        MusicUtils.mService = null;
    }

    @Test
    public void showsTheQueueWithArtAndSelectsThePlayingTrack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreProvider library = MediaLibrary.install();
        long[] ids = {
                MediaLibrary.addSong("/sdcard/Music/one.mp3", "One", "Ann", "First", null, 180000, 1),
                MediaLibrary.addSong("/sdcard/Music/two.mp3", "Two", "Ann", "First", null, 200000, 2),
                MediaLibrary.addSong("/sdcard/Music/three.mp3", "Three", "Bob", "Second", null, 150000, 1)};
        Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media.ALBUM_ID }, "_id=" + ids[0], null, null);
        c.moveToFirst();
        // Only album "First" gets red art; song one belongs to it, so its row is the one checked
        // for red.
        library.setAlbumArt(c.getLong(0), ImageProviderTest.png(Color.RED));
        c.close();
        IBinder binder = Robolectric.buildService(MusicService.class).create().get().onBind(new Intent());
        // No bindService round trip is made: the stub from the service's binder is set on
        // MusicUtils directly.
        MusicUtils.mService = IMusicService.Stub.asInterface(binder);
        // Index 1 starts playback on "Two", so the list should select row 1.
        MusicUtils.playAll(app, ids, 1);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new QuickQueueFragment()).commitNow();
        ListView queue = (ListView) host.findViewById(R.id.quick_queue_holder);
        // The list is measured and laid out by hand so it creates rows that getChildAt can return.
        queue.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        queue.layout(0, 0, 480, 800);

        assertEquals(3, queue.getCount());
        assertEquals(1, queue.getSelectedItemPosition());
        assertEquals("One", ((TextView) queue.getChildAt(0).findViewById(R.id.queue_track_name)).getText().toString());
        // Album art loads off the main thread, so the looper is run until the row shows it.
        StartApp.idleUntil(() -> showsRedArt(queue, "One"));
        assertTrue(showsRedArt(queue, "One"));

        // the selection follows the playing track
        MusicUtils.mService.next();
        // Gives the service's playback broadcast 200 ms to reach the fragment.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // A new layout pass lets the list show the rows and selection it has after the skip.
        queue.layout(0, 0, 480, 800);
        assertEquals(2, queue.getSelectedItemPosition());
    }

    /**
     * Whether the row showing the title has the red album art. A playback broadcast may bind the
     * rows again before the art comes, putting the placeholder back, so the row is looked up each time.
     */
    private static boolean showsRedArt(ListView queue, String title) {
        for (int row = 0; row < queue.getChildCount(); row++) {
            View view = queue.getChildAt(row);
            Drawable art = ((ImageView) view.findViewById(R.id.queue_album_art)).getDrawable();
            // The title check matters because rows can be rebound to other songs; the pixel check
            // tells loaded art from the placeholder.
            if (title.equals(((TextView) view.findViewById(R.id.queue_track_name)).getText().toString())
                    && art instanceof BitmapDrawable
                    && ImageProviderTest.isRed(((BitmapDrawable) art).getBitmap().getPixel(1, 1))) {
                return true;
            }
        }
        return false;
    }
}
