package com.selmetix.helpers.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selmetix.stubs.MediaLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicUtilsTest {

    @Test
    public void songListsAndFavoritesComeFromTheMediaLibrary() {
        Context ctx = RuntimeEnvironment.getApplication();
        MediaLibrary.install();
        long a2 = MediaLibrary.addSong("/sdcard/Music/a2.mp3", "Beta", "Ann", "First", "Rock", 180000, 2);
        long a1 = MediaLibrary.addSong("/sdcard/Music/a1.mp3", "Alpha", "Ann", "First", "Rock", 200000, 1);
        long b1 = MediaLibrary.addSong("/sdcard/Music/b1.mp3", "Gamma", "Bob", "Second", "Jazz", 150000, 1);

        long album = albumOf(ctx, a1);
        assertArrayEquals(new long[] {a1, a2}, MusicUtils.getSongListForAlbum(ctx, album));
        assertEquals("First", MusicUtils.getAlbumName(ctx, album, true));
        assertEquals(3, MusicUtils.getSongListForRecent(ctx).length);

        MusicUtils.addToFavorites(ctx, b1);
        MusicUtils.addToFavorites(ctx, a1);
        assertTrue(MusicUtils.isFavorite(ctx, a1));
        assertArrayEquals(new long[] {b1, a1},
                MusicUtils.getSongListForPlaylist(ctx, MusicUtils.getFavoritesId(ctx)));
        MusicUtils.removeFromFavorites(ctx, a1);
        assertFalse(MusicUtils.isFavorite(ctx, a1));
    }

    private static long albumOf(Context ctx, long id) {
        android.database.Cursor c = MusicUtils.query(ctx,
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"album_id"}, "_id=?", new String[] {String.valueOf(id)}, null);
        c.moveToFirst();
        long album = c.getLong(0);
        c.close();
        return album;
    }
}
