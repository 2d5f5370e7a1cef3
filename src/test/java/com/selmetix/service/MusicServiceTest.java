/*
 * Binds IMusicService the way the app's screens do, through MusicUtils with a connection that
 * stores the interface in MusicUtils.mService. The service plays a queue of three songs registered
 * with MediaLibrary. Tests drive it through MusicUtils or the interface, and check playback state,
 * broadcast actions, the recent-play list, what plays when a song ends under each repeat and
 * shuffle mode, next-play preferences, queue edits, favorites, album art and audio effects.
 * finishSong advances the main looper clock past the song's duration to trigger its completion.
 */
package com.selmetix.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.audiofx.BassBoost;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.selmetix.IMusicService;
import com.selmetix.MusicApplication;
import com.selmetix.bean.RecentPlayInfo;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.stubs.MediaLibrary;
import com.selmetix.stubs.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private Application app;
    private MediaStoreProvider library;
    private long[] ids;
    private ServiceToken token;
    private IMusicService service;

    @Before
    public void bindTheWayTheScreensDo() {
        app = RuntimeEnvironment.getApplication();
        library = MediaLibrary.install();
        ids = new long[] {
                MediaLibrary.addSong("/sdcard/Music/one.mp3", "One", "Ann", "First", "Rock", 180000, 1),
                MediaLibrary.addSong("/sdcard/Music/two.mp3", "Two", "Ann", "First", "Rock", 200000, 2),
                MediaLibrary.addSong("/sdcard/Music/three.mp3", "Three", "Bob", "Second", "Jazz", 150000, 1)};
        MediaLibrary.startMusicService();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        token = MusicUtils.bindToService(screen, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder b) {
                MusicUtils.mService = IMusicService.Stub.asInterface(b);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                MusicUtils.mService = null;
            }
        });
        // Runs the bind so that onServiceConnected has set MusicUtils.mService before it is
        // copied.
        idle();
        service = MusicUtils.mService;
        assertNotNull(token);
        assertNotNull(service);
    }

    @After
    public void unbind() {
        MusicUtils.unbindFromService(token);
        // MusicUtils.mService is static, so clearing it keeps a stale interface from reaching the
        // next test.
        MusicUtils.mService = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the playing song run to its end. */
    private void finishSong() throws Exception {
        // Moves the clock 10 ms past the duration, for example 150010 ms for "Three", so the
        // completion is due when the looper idles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(service.duration() + 10));
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        // Collects every broadcast sent so far in order, so the last element is the most recent
        // action.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        return actions;
    }

    @Test
    public void playsPausesSkipsAndSeeksThroughMusicUtils() throws Exception {
        MusicUtils.playAll(app, ids, 1);
        assertTrue(MusicUtils.isPlaying());
        assertEquals(ids[1], MusicUtils.getCurrentAudioId());
        assertEquals("Two", MusicUtils.getTrackName());
        assertEquals("Ann", MusicUtils.getArtistName());
        assertEquals("First", MusicUtils.getAlbumName());
        assertEquals(200000, service.duration());
        assertTrue(broadcasts().contains("com.selmetix.metachanged"));
        assertTrue(broadcasts().contains("com.selmetix.playstatechanged"));

        service.pause();
        assertFalse(MusicUtils.isPlaying());
        service.play();
        assertTrue(service.isPlaying());
        service.seek(5000);
        // The seek takes effect only after the main looper runs.
        idle();
        assertEquals(5000, service.position());

        service.next();
        assertEquals(ids[2], service.getAudioId());
        assertEquals("com.selmetix.recent_play_next", broadcasts().get(broadcasts().size() - 1));
        service.prev();
        service.prev();
        assertEquals(ids[0], service.getAudioId());
        assertTrue(broadcasts().contains("com.selmetix.recent_play_prev"));
        service.prev();
        assertEquals("prev wraps to the last song", ids[2], service.getAudioId());
    }

    @Test
    public void songsThatPlayJoinTheRecentListOnceOldestFirst() throws Exception {
        MusicUtils.playAll(app, ids, 2);
        service.next();
        service.prev();
        assertTrue(broadcasts().contains("com.selmetix.recent_play_meta_change"));
        List<RecentPlayInfo> recent = MusicApplication.getRecentList();
        // Three song starts leave two entries, "Three" first and then "One", so a song already in
        // the list is not added again.
        assertEquals(2, recent.size());
        assertEquals(ids[2], recent.get(0).getId());
        assertEquals("Three", recent.get(0).getTitle());
        assertEquals("Bob", recent.get(0).getArtist());
        assertEquals(ids[0], recent.get(1).getId());
        java.util.Collections.reverse(recent);
        assertEquals("screens reverse a copy", ids[2], MusicApplication.getRecentList().get(0).getId());
        service.pause();
        assertEquals("com.selmetix.recent_play_pause_play", broadcasts().get(broadcasts().size() - 1));
    }

    @Test
    public void repeatAndShuffleDecideWhatPlaysAtTheEndOfASong() throws Exception {
        MusicUtils.playAll(app, ids, 2);
        finishSong();
        assertFalse("no repeat: the queue ends", service.isPlaying());
        assertEquals(ids[2], service.getAudioId());

        service.setRepeatMode(2);
        service.play();
        finishSong();
        assertTrue(service.isPlaying());
        assertEquals("repeat all wraps", ids[0], service.getAudioId());

        service.setRepeatMode(1);
        finishSong();
        assertTrue(service.isPlaying());
        assertEquals("repeat current", ids[0], service.getAudioId());

        service.setRepeatMode(0);
        // With repeat off and shuffle mode 2, three song ends give three distinct ids, and the
        // fourth end stops playback.
        service.setShuffleMode(2);
        Set<Long> played = new HashSet<>();
        played.add(service.getAudioId());
        finishSong();
        played.add(service.getAudioId());
        finishSong();
        played.add(service.getAudioId());
        assertEquals("shuffle plays each song once", 3, played.size());
        finishSong();
        assertFalse(service.isPlaying());
    }

    @Test
    public void nextPlayPlaysFromTheOpenNextList() throws Exception {
        // The queue holds only "One", so nothing else would play when it ends unless the next-play
        // setting applies.
        MusicUtils.playAll(app, new long[] {ids[0]}, 0);
        Cursor songs = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_id"}, null, null, "title_key");
        MusicUtils.openNext(app, songs, 1);
        assertEquals("openNext does not start it", ids[0], service.getAudioId());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("is_next_play", true).putInt("next_play_pos", 1).commit();
        finishSong();
        songs.moveToPosition(1);
        assertEquals(songs.getLong(0), service.getAudioId());
        assertTrue(service.isPlaying());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_next_play", true));

        service.nextPlay(0);
        songs.moveToPosition(0);
        assertEquals(songs.getLong(0), service.getAudioId());
        songs.close();
    }

    @Test
    public void queueEditsKeepTheCurrentSong() throws Exception {
        MusicUtils.playAll(app, ids, 1);
        MusicUtils.addToCurrentPlaylist(app, new long[] {ids[0]});
        // Playing from index 1 with "One" appended gives [One, Two, Three, One] at position 1.
        assertArrayEquals(new long[] {ids[0], ids[1], ids[2], ids[0]}, MusicUtils.getQueue());

        // Moving index 3 to 0 gives [One, One, Two, Three], so the current "Two" is now at 2.
        // Moving index 2 to 3 gives [One, One, Three, Two] at position 3.
        service.moveQueueItem(3, 0);
        assertEquals(2, service.getQueuePosition());
        service.moveQueueItem(2, 3);
        assertEquals(3, service.getQueuePosition());
        assertEquals(ids[1], service.getAudioId());

        // Both copies of "One" go, leaving [Three, Two] with "Two" at position 1.
        assertEquals(2, service.removeTrack(ids[0]));
        assertArrayEquals(new long[] {ids[2], ids[1]}, service.getQueue());
        assertEquals(1, service.getQueuePosition());

        assertEquals(1, service.removeTracks(1, 1));
        assertEquals("the current song went: the next one plays", ids[2], service.getAudioId());
        assertTrue(service.isPlaying());
        assertEquals(1, service.removeTracks(0, 0));
        assertEquals(-1, service.getAudioId());
        assertFalse(service.isPlaying());

        service.open(ids, 0);
        MusicUtils.setQueuePosition(2);
        assertEquals(ids[2], service.getAudioId());
        assertTrue(service.isPlaying());
    }

    @Test
    public void favoritesAreTheFavoritesPlaylist() throws Exception {
        MusicUtils.playAll(app, ids, 0);
        MusicUtils.addToFavorites(app, ids[2]);
        assertTrue(service.isFavorite(ids[2]));
        assertFalse(service.isFavorite(ids[0]));
        // Toggles the current song, "One", which addToFavorites did not touch.
        MusicUtils.toggleFavorite();
        assertTrue(MusicUtils.isFavorite(app, ids[0]));
        MusicUtils.toggleFavorite();
        assertFalse(MusicUtils.isFavorite(app, ids[0]));
    }

    @Test
    public void albumBitmapIsTheAlbumArtOrNull() throws Exception {
        MusicUtils.playAll(app, ids, 0);
        assertNull(service.getAlbumBitmap());
        File art = File.createTempFile("art", ".png");
        try (FileOutputStream out = new FileOutputStream(art)) {
            // A 40 by 40 PNG is attached to the current song's album, so the returned bitmap's
            // width identifies it.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        library.setAlbumArt(service.getAlbumId(), art);
        assertEquals(40, service.getAlbumBitmap().getWidth());
    }

    @Test
    public void audioEffectsFollowThePlayingSong() throws Exception {
        // With this saved setting on, every new song's effects are created enabled.
        app.getSharedPreferences("Musicpreferences", 0).edit().putBoolean("simple_eq_enable", true).commit();
        MusicUtils.playAll(app, ids, 0);
        BassBoost first = bassBoost();
        assertTrue("the saved setting is applied", first.getEnabled());
        service.next();
        assertTrue(bassBoost() != first);
        assertTrue(bassBoost().getEnabled());
        try {
            // A released audio effect throws IllegalStateException, so reaching fail() would mean
            // the previous song's bass boost was kept alive.
            first.getEnabled();
            fail("the last song's effects are released");
        } catch (IllegalStateException expected) {
        }
    }

    private static BassBoost bassBoost() throws Exception {
        // Reads the static bassBoost field of MusicUtils, which holds the current song's effect.
        Field f = MusicUtils.class.getDeclaredField("bassBoost");
        f.setAccessible(true);
        return (BassBoost) f.get(null);
    }
}
