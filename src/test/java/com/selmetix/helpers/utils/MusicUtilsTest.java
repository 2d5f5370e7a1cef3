package com.selmetix.helpers.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.selmetix.stubs.MediaLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicUtilsTest {

    @Test
    public void songListsComeFromTheMediaLibrary() {
        Context ctx = RuntimeEnvironment.getApplication();
        MediaLibrary.install();
        long a2 = MediaLibrary.addSong("/sdcard/Music/a2.mp3", "Beta", "Ann", "First", "Rock", 180000, 2);
        long a1 = MediaLibrary.addSong("/sdcard/Music/a1.mp3", "Alpha", "Ann", "First", "Rock", 200000, 1);
        long b1 = MediaLibrary.addSong("/sdcard/Music/b1.mp3", "Gamma", "Bob", "Second", "Jazz", 150000, 1);

        long album = column(ctx, a1, "album_id");
        assertArrayEquals(new long[] {a1, a2}, MusicUtils.getSongListForAlbum(ctx, album));
        assertEquals("First", MusicUtils.getAlbumName(ctx, album, true));
        long artist = column(ctx, b1, "artist_id");
        assertArrayEquals(new long[] {b1}, MusicUtils.getSongListForArtist(ctx, artist));
        assertEquals("Bob", MusicUtils.getArtistName(ctx, artist, true));

        long playlist = MusicUtils.createPlaylist(ctx, "Mine");
        MusicUtils.addToPlaylist(ctx, new long[] {b1, a2}, playlist);
        assertArrayEquals(new long[] {b1, a2}, MusicUtils.getSongListForPlaylist(ctx, playlist));
        assertEquals("Mine", MusicUtils.getPlaylistName(ctx, playlist));
    }

    private static long column(Context ctx, long id, String name) {
        Cursor c = MusicUtils.query(ctx, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {name}, "_id=?", new String[] {String.valueOf(id)}, null);
        c.moveToFirst();
        long value = c.getLong(0);
        c.close();
        return value;
    }
}
