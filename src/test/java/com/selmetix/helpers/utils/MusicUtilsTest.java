/*
 * Tests MusicUtils against an in-memory media library from the stubs: song lists by album, artist
 * and playlist, the names behind those ids, and album artwork. Songs are added first, and their
 * album and artist ids are read back with a direct query, because the library assigns those ids.
 * The artwork test registers a provider subclass that records every file descriptor it opens, so
 * the test can check afterwards that each one was closed.
 */
package com.selmetix.helpers.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.selmetix.cache.ImageProviderTest;
import com.selmetix.stubs.MediaLibrary;
import com.selmetix.stubs.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicUtilsTest {

    @Test
    public void songListsComeFromTheMediaLibrary() {
        Context ctx = RuntimeEnvironment.getApplication();
        MediaLibrary.install();
        // a2 is added before a1, yet the album list is expected as a1 then a2, so this check fails
        // if the list comes back in insertion order.
        long a2 = MediaLibrary.addSong("/sdcard/Music/a2.mp3", "Beta", "Ann", "First", "Rock", 180000, 2);
        long a1 = MediaLibrary.addSong("/sdcard/Music/a1.mp3", "Alpha", "Ann", "First", "Rock", 200000, 1);
        long b1 = MediaLibrary.addSong("/sdcard/Music/b1.mp3", "Gamma", "Bob", "Second", "Jazz", 150000, 1);

        long album = column(ctx, a1, "album_id");
        assertArrayEquals(new long[] {a1, a2}, MusicUtils.getSongListForAlbum(ctx, album));
        // a type read from an intent is equal to the literal but not the same string
        assertArrayEquals(new long[] {a1, a2}, MusicUtils.getSongList(new String("album"), ctx, album));
        assertEquals("First", MusicUtils.getAlbumName(ctx, album, true));
        // The artist id is taken from b1 because Bob has only that one song, so his list must be
        // exactly {b1}.
        long artist = column(ctx, b1, "artist_id");
        assertArrayEquals(new long[] {b1}, MusicUtils.getSongListForArtist(ctx, artist));
        assertEquals("Bob", MusicUtils.getArtistName(ctx, artist, true));

        // A playlist keeps the order in which songs were added, b1 then a2, which differs from
        // both their ids and their album order.
        long playlist = MusicUtils.createPlaylist(ctx, "Mine");
        MusicUtils.addToPlaylist(ctx, new long[] {b1, a2}, playlist);
        assertArrayEquals(new long[] {b1, a2}, MusicUtils.getSongListForPlaylist(ctx, playlist));
        assertEquals("Mine", MusicUtils.getPlaylistName(ctx, playlist));
    }

    /** The media library stand-in, keeping each album art file it opens. */
    public static class ArtFiles extends MediaStoreProvider {
        /**
         * Filled in the order the files are opened, and read by the artwork test after both
         * lookups are done.
         */
        final List<ParcelFileDescriptor> opened = new ArrayList<>();

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            ParcelFileDescriptor file = super.openFile(uri, mode);
            opened.add(file);
            return file;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void artworkComesWholeByAlbumOrSongAndItsFilesAreClosed() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Registers ArtFiles under the MediaStore "media" authority, so the library's content URIs
        // resolve to this recording subclass.
        ArtFiles library = Robolectric.setupContentProvider(ArtFiles.class, "media");
        long song = MediaLibrary.addSong("/sdcard/Music/a1.mp3", "Alpha", "Ann", "First", "Rock", 200000, 1);
        long album = column(ctx, song, "album_id");
        library.setAlbumArt(album, ImageProviderTest.png(Color.RED));

        assertEquals(200, MusicUtils.getArtwork(ctx, song, album, false, false).getWidth());
        // without an album id the art is read through a file descriptor
        assertEquals(200, MusicUtils.getArtwork(ctx, song, -1, false, false).getWidth());
        // Between them, the two lookups are expected to open three files, and every one must be
        // closed, which shows as an invalid descriptor.
        assertEquals(3, library.opened.size());
        for (ParcelFileDescriptor file : library.opened) {
            assertFalse(file.getFileDescriptor().valid());
        }
    }

    /**
     * Reads one column of one song row as a long, given the song's id. It is used to learn the
     * album and artist ids the library assigned. The result of moveToFirst is not checked, so the
     * row must exist.
     */
    private static long column(Context ctx, long id, String name) {
        Cursor c = MusicUtils.query(ctx, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {name}, "_id=?", new String[] {String.valueOf(id)}, null);
        c.moveToFirst();
        long value = c.getLong(0);
        c.close();
        return value;
    }
}
