package com.selmetix.stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.selmetix.service.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in helper for tests and the start run: registers the media library stand-in
 * ({@link MediaStoreProvider}) for authority "media" and puts songs in it, giving Robolectric's
 * MediaPlayer a MediaInfo (the song's duration) for each song's path; creates the playback
 * service for MusicUtils.bindToService to bind (Robolectric binds nothing by itself).
 */
public final class MediaLibrary {
    private MediaLibrary() {
    }

    /** Registers a new, empty media library; call once per test (Robolectric resets both). */
    public static MediaStoreProvider install() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Adds a song as the media scanner would; returns its audio id. Genre may be null. */
    public static long addSong(String path, String title, String artist, String album,
            String genre, long durationMs, int track) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.DATA, path);
        v.put(MediaStore.Audio.Media.TITLE, title);
        v.put(MediaStore.Audio.Media.ARTIST, artist);
        v.put(MediaStore.Audio.Media.ALBUM, album);
        v.put("genre", genre);
        v.put(MediaStore.Audio.Media.DURATION, durationMs);
        v.put(MediaStore.Audio.Media.TRACK, track);
        v.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        return ContentUris.parseId(uri);
    }

    /**
     * Creates the playback service, as the first bindService would, and has every later
     * bindService to it connect with its binder. As on a device, an unbindService does not
     * disconnect the other bindings (Robolectric's default calls onServiceDisconnected).
     */
    public static MusicService startMusicService() {
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(new Intent()));
        return service;
    }
}
