/*
 * Loads artist and album art through ImageProvider and GetBitmapTask, fed by a local LastFmServer
 * and by MediaLibrary's album art, and checks the pixels that arrive and the disk cache left
 * behind. Native graphics mode gives bitmaps real pixels, so solid red and blue art can be told
 * apart. Loads finish off the main thread, so each test polls: it sleeps while the work runs and
 * idles the main looper so results are delivered.
 */
package com.selmetix.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import android.database.Cursor;
import android.provider.MediaStore;

import com.selmetix.MusicApplication;
import com.selmetix.helpers.GetBitmapTask;
import com.selmetix.helpers.GetBitmapTask.OnBitmapReadyListener;
import com.selmetix.stubs.MediaLibrary;
import com.selmetix.stubs.MediaStoreProvider;
import com.selmetix.stubs.LastFmServer;
import com.selmetix.util.SaveBitmapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProviderTest {

    /** Waits for the background load to replace the placeholder; returns the view's bitmap. */
    public static Bitmap awaitBitmap(ImageView view) throws InterruptedException {
        // The placeholder is captured before polling, so any different drawable counts as the
        // loaded one. Up to 400 polls, 50 ms apart, allow about 20 s; after that, null is returned
        // and the caller's next call on it throws.
        Object placeholder = view.getDrawable();
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (view.getDrawable() != placeholder) {
                return ((BitmapDrawable) view.getDrawable()).getBitmap();
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void artistArtFromLastFmIsShownAndSavedToTheDiskCache() throws Exception {
        LastFmServer server = new LastFmServer();
        server.addArtist("Nina Simone", Color.RED);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The API root preference points the provider at the local server, so the artist
            // lookup is answered by this test.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString("lastfm_api_root", server.getApiRoot()).commit();
            ImageInfo info = new ImageInfo();
            info.type = "artist";
            info.size = "normal";
            info.source = "last_fm";
            info.data = new String[] { "Nina Simone" };
            ImageView view = new ImageView(activity);

            ImageProvider.getInstance(activity).loadImage(view, info);

            Bitmap bitmap = awaitBitmap(view);
            assertEquals(300, bitmap.getWidth());
            // The cache key is the type, an underscore, the artist and the size run together:
            // "artist" + "_" + "Nina Simone" + "normal".
            File cached = SaveBitmapUtil.getCacheFile("artist_Nina Simonenormal");
            // The cache file can still be empty when the view changes, so its length is polled as
            // well.
            for (int i = 0; i < 400 && cached.length() == 0; i++) {
                Thread.sleep(50);
            }
            assertTrue(cached.length() > 0);
        } finally {
            // Stopping the server in finally frees it even when an assertion fails.
            server.stop();
        }
    }

    public static boolean isRed(int pixel) {
        // The wide thresholds accept red that scaling shifted slightly, while still rejecting the
        // blue art used in the album test.
        return android.graphics.Color.red(pixel) > 200 && android.graphics.Color.blue(pixel) < 50;
    }

    public static File png(int color) throws Exception {
        // Writes a 200 by 200 image of one colour as a PNG at quality 100, so every decoded pixel
        // has that colour.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("art", ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void albumArtComesFromTheMediaLibraryThenFromTheDiskCache() throws Exception {
        MediaStoreProvider library = MediaLibrary.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long albumId = albumWithRedArt(library, activity);
        final ImageInfo info = albumInfo(albumId, "normal");
        ImageView view = new ImageView(activity);

        ImageProvider.getInstance(activity).loadImage(view, info);

        assertTrue(isRed(awaitBitmap(view).getPixel(10, 10)));
        // the saved copy now comes before the media library's art
        library.setAlbumArt(albumId, png(android.graphics.Color.BLUE));
        final Bitmap[] loaded = new Bitmap[1];
        for (int i = 0; i < 100 && loaded[0] == null; i++) {
            // A new task is started each round until one delivers. The listener's call is run by
            // the main looper, so each round idles it after sleeping.
            new GetBitmapTask(100, info, new OnBitmapReadyListener() {
                @Override
                public void bitmapReady(Bitmap bitmap, String tag) {
                    loaded[0] = bitmap;
                }
            }, activity).execute();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(isRed(loaded[0].getPixel(10, 10)));
    }

    @Test
    public void loadsOfOneAlbumAtOnceEachGetTheWholePicture() throws Exception {
        MediaStoreProvider library = MediaLibrary.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long albumId = albumWithRedArt(library, activity);
        final List<Bitmap> loaded = new ArrayList<Bitmap>();
        OnBitmapReadyListener listener = new OnBitmapReadyListener() {
            @Override
            public void bitmapReady(Bitmap bitmap, String tag) {
                loaded.add(bitmap);
            }
        };
        // as two rows of one album do, each load copies the art from the media library
        for (int i = 0; i < 200; i++) {
            // The 200 loads of the same album run in parallel on the thread pool, so they overlap
            // while copying the same art.
            new GetBitmapTask(25, albumInfo(albumId, "thumb"), listener, activity)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // longer than StartApp.idleUntil's 5 s: the 200 loads take about that long on a busy machine
        for (int i = 0; i < 400 && loaded.size() < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(200, loaded.size());
        for (Bitmap bitmap : loaded) {
            // A red pixel in every result shows that each load received a complete picture.
            assertTrue(isRed(bitmap.getPixel(1, 1)));
        }
    }

    /** Adds a song of the album "First" by Ann, with red art in the media library; returns the album id. */
    private static long albumWithRedArt(MediaStoreProvider library, Activity activity) throws Exception {
        long song = MediaLibrary.addSong("/sdcard/Music/one.mp3", "One", "Ann", "First", null, 180000, 1);
        Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media.ALBUM_ID }, "_id=" + song, null, null);
        c.moveToFirst();
        long albumId = c.getLong(0);
        c.close();
        library.setAlbumArt(albumId, png(android.graphics.Color.RED));
        return albumId;
    }

    private static ImageInfo albumInfo(long albumId, String size) {
        ImageInfo info = new ImageInfo();
        info.type = "album";
        info.size = size;
        info.source = "first_avail";
        // The data match the song that albumWithRedArt adds: the album id, the artist Ann and the
        // album First.
        info.data = new String[] { String.valueOf(albumId), "Ann", "First" };
        return info;
    }
}
