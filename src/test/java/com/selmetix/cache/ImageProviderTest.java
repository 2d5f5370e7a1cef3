package com.selmetix.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.selmetix.MusicApplication;
import com.selmetix.stubs.LastFmServer;
import com.selmetix.util.SaveBitmapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.Color;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class ImageProviderTest {

    /** Waits for the background load to replace the placeholder; returns the view's bitmap. */
    static Bitmap awaitBitmap(ImageView view) throws InterruptedException {
        Object placeholder = view.getDrawable();
        for (int i = 0; i < 100; i++) {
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
            File cached = SaveBitmapUtil.getArtistFile("artist_Nina Simonenormal");
            for (int i = 0; i < 100 && cached.length() == 0; i++) {
                Thread.sleep(50);
            }
            assertTrue(cached.length() > 0);
        } finally {
            server.stop();
        }
    }
}
