/*
 * Keeps a queue of MediaStore audio ids with a current position, and opens the song at that
 * position. To open a song it looks up the file path and tags in MediaStore, then plays the file
 * through a single MediaPlayer. Clients call in through ServiceStub, which forwards to the
 * service's methods and reads its fields directly. When a song ends, control runs onCompletion →
 * songEnded, which plays the pending next-play list, restarts the song for repeat-current, or
 * calls next(false); next asks nextPos for a position and loads it with goTo. Song and play-state
 * changes are sent as broadcasts so screens can refresh. In shuffle mode, history records the
 * positions played this round; open, moves and removals clear it.
 */
package com.selmetix.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import com.selmetix.IMusicService;
import com.selmetix.MusicApplication;
import com.selmetix.activities.MusicLockScreen;
import com.selmetix.bean.RecentPlayInfo;
import com.selmetix.helpers.utils.MusicUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The playback service: a queue of MediaStore audio ids, a MediaPlayer on the current song,
 * shuffle and repeat, the pending "next play" list, and the broadcasts the screens listen for.
 */
public class MusicService extends Service {
    /**
     * Action strings that notifyChange broadcasts; screens register receivers for these exact
     * strings, so renaming one breaks those listeners.
     */
    public static final String META_CHANGED = "com.selmetix.metachanged";
    public static final String PLAYSTATE_CHANGED = "com.selmetix.playstatechanged";
    public static final String RECENT_CHANGED = "com.selmetix.recent_play_meta_change";
    public static final String RECENT_PAUSE_PLAY = "com.selmetix.recent_play_pause_play";
    public static final String RECENT_PREV = "com.selmetix.recent_play_prev";
    public static final String RECENT_NEXT = "com.selmetix.recent_play_next";
    /**
     * This is the only named shuffle value; isShuffle treats any other int as shuffle on.
     */
    public static final int SHUFFLE_NONE = 0;
    /**
     * songEnded checks only REPEAT_CURRENT and nextPos checks only REPEAT_ALL, so any other value,
     * including unknown ints, behaves like REPEAT_NONE.
     */
    public static final int REPEAT_NONE = 0, REPEAT_CURRENT = 1, REPEAT_ALL = 2;

    /**
     * openCurrent reads these columns by index 0 to 6, so reordering the array breaks the tag and
     * path reads.
     */
    private static final String[] CURSOR_COLS = {MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID};

    private final IBinder binder = new ServiceStub();
    /**
     * Starts empty with playPos -1, meaning no current song; every position handled below is an
     * index into this array.
     */
    private long[] queue = new long[0];
    private int playPos = -1;
    /** The list handed to openNext, played from by nextPlay. */
    private long[] nextList;
    /** Queue positions played in this shuffle round, oldest first. */
    private final List<Integer> history = new ArrayList<>();
    private final Random random = new Random();
    private int shuffleMode = SHUFFLE_NONE;
    private int repeatMode = REPEAT_NONE;
    private MediaPlayer player;
    /**
     * True only after prepare succeeded on the current player; play, seek, position and duration
     * all refuse to touch the player without it.
     */
    private boolean prepared;
    /**
     * The service's own play flag, changed by play, pause and goTo rather than read back from
     * MediaPlayer; a repeat-current restart leaves it unchanged.
     */
    private boolean playing;
    /**
     * Tags of the opened song; openCurrent resets them to -1 and null first, so a failed lookup
     * reports no song.
     */
    private long audioId = -1, albumId = -1, artistId = -1;
    private String trackName, artistName, albumName;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** On screen-off while a song plays, the lock screen comes up. */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (playing) {
                MusicLockScreen.startMusicLock(MusicService.this);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered for the whole service lifetime; onDestroy unregisters it before releasing the
        // player.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // itself is not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        releasePlayer();
        super.onDestroy();
    }

    private void releasePlayer() {
        if (player != null) {
            MusicUtils.releaseEqualizer();
            player.release();
            player = null;
        }
        // Reset even when there was no player, so a later play() stays a no-op until a new prepare
        // succeeds.
        prepared = false;
    }

    /** Loads the song at playPos into a new MediaPlayer, without starting it. */
    private void openCurrent() {
        releasePlayer();
        audioId = albumId = artistId = -1;
        trackName = artistName = albumName = null;
        // Out-of-range positions, including the -1 that open and removeTracks pass for an empty
        // queue, end here with no player and cleared tags.
        if (playPos < 0 || playPos >= queue.length) {
            return;
        }
        String path = null;
        // Looks the song up by its MediaStore _id; at most the first row is read.
        Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                CURSOR_COLS, "_id=" + queue[playPos], null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                audioId = c.getLong(0);
                path = c.getString(1);
                trackName = c.getString(2);
                artistName = c.getString(3);
                albumName = c.getString(4);
                albumId = c.getLong(5);
                artistId = c.getLong(6);
            }
            c.close();
        }
        // A missing row or null path leaves player null and prepared false, so play() does nothing
        // for this song.
        if (path == null) {
            return;
        }
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the current player's completion counts, so a completion from a replaced
                // player cannot advance the queue.
                if (mp == player) {
                    songEnded();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w("MusicService", "MediaPlayer error " + what + "," + extra);
                // Returning true marks the error as handled, which per MediaPlayer's contract
                // keeps the completion listener from firing after it.
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepare();
            prepared = true;
            MusicUtils.initEqualizer(player, this);
        } catch (Exception e) {
            Log.w("MusicService", "Cannot open " + path, e);
        }
    }

    /**
     * Adds the current song to the recent list at most once, matched by id, then broadcasts
     * RECENT_CHANGED. Because play() calls it on every start, resuming after a pause adds no
     * duplicate.
     */
    private void addToRecent() {
        if (audioId < 0) {
            return;
        }
        ArrayList<RecentPlayInfo> recent = MusicApplication.getRecentList();
        for (RecentPlayInfo info : recent) {
            if (info.getId() == audioId) {
                return;
            }
        }
        MusicApplication.addRecent(new RecentPlayInfo(audioId, albumId, trackName, artistName));
        sendBroadcast(new Intent(RECENT_CHANGED));
    }

    private void notifyChange(String what) {
        sendBroadcast(new Intent(what));
    }

    /** Opens the song at pos; it plays at once if play is set and the song could be opened. */
    private void goTo(int pos, boolean play) {
        // META_CHANGED goes out even when the song failed to open, so screens also see the cleared
        // tags.
        playPos = pos;
        openCurrent();
        notifyChange(META_CHANGED);
        if (play && prepared) {
            play();
        } else if (playing) {
            playing = false;
            notifyChange(PLAYSTATE_CHANGED);
        }
    }

    void play() {
        if (player == null || !prepared) {
            return;
        }
        player.start();
        // Play-state broadcasts go out only on the paused-to-playing transition, not on repeated
        // play calls.
        if (!playing) {
            playing = true;
            notifyChange(PLAYSTATE_CHANGED);
            notifyChange(RECENT_PAUSE_PLAY);
        }
        addToRecent();
    }

    void pause() {
        if (playing) {
            player.pause();
            playing = false;
            notifyChange(PLAYSTATE_CHANGED);
            notifyChange(RECENT_PAUSE_PLAY);
        }
    }

    private boolean isShuffle() {
        return shuffleMode != SHUFFLE_NONE;
    }

    /**
     * The position after the current one, or -1 to stop. A song that ends (force false) stops
     * at the end of the queue unless repeat all is on; the next button (force true) wraps.
     * With shuffle on, each song of the queue plays once per round in random order.
     */
    private int nextPos(boolean force) {
        // Worked example without shuffle, queue length 4, playPos 3: next button gives 0, a song
        // ending with REPEAT_NONE gives -1. With shuffle, history [2,0] leaves candidates [1,3]
        // and one is drawn at random.
        if (queue.length == 0) {
            return -1;
        }
        if (!isShuffle()) {
            if (playPos + 1 < queue.length) {
                return playPos + 1;
            }
            return force || repeatMode == REPEAT_ALL ? 0 : -1;
        }
        // Candidates are the queue positions not yet in history; nextPos itself never adds to
        // history, next does.
        List<Integer> left = new ArrayList<>();
        for (int i = 0; i < queue.length; i++) {
            if (!history.contains(i)) {
                left.add(i);
            }
        }
        if (left.isEmpty()) {
            if (!force && repeatMode != REPEAT_ALL) {
                return -1;
            }
            // A new round excludes the song just played, so it is not drawn again at once; a
            // one-song queue keeps it, otherwise the list would be empty.
            history.clear();
            for (int i = 0; i < queue.length; i++) {
                if (i != playPos || queue.length == 1) {
                    left.add(i);
                }
            }
        }
        return left.get(random.nextInt(left.size()));
    }

    private void next(boolean force) {
        int pos = nextPos(force);
        // No next position: the current song is rewound if it is loaded, and paused.
        if (pos < 0) {
            // End of the queue: stay on the last song, back at its start, paused.
            if (player != null && prepared) {
                player.seekTo(0);
            }
            pause();
            return;
        }
        if (isShuffle()) {
            // Recorded only for shuffle, so nextPos skips it for the rest of the round and prev
            // can step back to it.
            history.add(pos);
        }
        goTo(pos, true);
        notifyChange(RECENT_NEXT);
    }

    private void songEnded() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The next-play request is a flag in the default shared preferences. It is cleared with
        // commit before playing, so the following completion returns to normal order.
        if (prefs.getBoolean("is_next_play", false) && nextList != null) {
            prefs.edit().putBoolean("is_next_play", false).commit();
            nextPlay(prefs.getInt("next_play_pos", 0));
        } else if (repeatMode == REPEAT_CURRENT) {
            // Repeat-current restarts the same prepared player without reopening, so no meta or
            // state broadcast is sent.
            player.seekTo(0);
            player.start();
        } else {
            next(false);
        }
    }

    void nextPlay(int pos) {
        // With no pending list or a position outside it, this falls back to the forced next song
        // of the current queue.
        if (nextList == null || pos < 0 || pos >= nextList.length) {
            next(true);
            return;
        }
        // The pending list replaces the queue and opens paused, then play() starts it; nextList
        // stays set afterwards.
        open(nextList, pos);
        play();
    }

    void open(long[] list, int pos) {
        // Copies the caller's array, so later changes to it do not touch the queue.
        queue = list.clone();
        history.clear();
        if (isShuffle() && pos >= 0) {
            history.add(pos);
        }
        // Clamps the start position: a 5-song list with pos 7 opens at 0, and an empty list opens
        // at -1, which loads nothing. It opens paused.
        goTo(pos < 0 || pos >= queue.length ? (queue.length > 0 ? 0 : -1) : pos, false);
    }

    void prev() {
        if (queue.length == 0) {
            return;
        }
        int pos;
        // With shuffle history, the last entry is the current song; dropping it makes the entry
        // before it the target.
        if (isShuffle() && history.size() > 1) {
            history.remove(history.size() - 1);
            pos = history.get(history.size() - 1);
        } else {
            // Without history it steps back one and wraps, for example from position 0 in a 4-song
            // queue to 3.
            pos = playPos > 0 ? playPos - 1 : queue.length - 1;
        }
        goTo(pos, true);
        notifyChange(RECENT_PREV);
    }

    /**
     * Moves one entry and shifts the entries in between, keeping playPos on the same song without
     * reopening it. For example, [a,b,c,d] from 1 to 3 gives [a,c,d,b], and a playPos of 2 (c)
     * becomes 1.
     */
    void moveQueueItem(int from, int to) {
        if (from < 0 || from >= queue.length || to < 0 || to >= queue.length || from == to) {
            return;
        }
        long id = queue[from];
        if (from < to) {
            System.arraycopy(queue, from + 1, queue, from, to - from);
        } else {
            System.arraycopy(queue, to, queue, to + 1, from - to);
        }
        queue[to] = id;
        if (playPos == from) {
            playPos = to;
        } else if (from < playPos && playPos <= to) {
            playPos--;
        } else if (to <= playPos && playPos < from) {
            playPos++;
        }
        // History holds positions that are now shifted, so it is dropped.
        history.clear();
    }

    /** Removes the positions first..last (inclusive); the current song stays current if kept. */
    int removeTracks(int first, int last) {
        if (first < 0) {
            first = 0;
        }
        if (last >= queue.length) {
            last = queue.length - 1;
        }
        if (first > last) {
            return 0;
        }
        int removed = last - first + 1;
        long[] rest = new long[queue.length - removed];
        System.arraycopy(queue, 0, rest, 0, first);
        System.arraycopy(queue, last + 1, rest, first, queue.length - last - 1);
        queue = rest;
        history.clear();
        if (playPos > last) {
            playPos -= removed;
        } else if (playPos >= first) {
            boolean wasPlaying = playing;
            if (queue.length == 0) {
                // An emptied queue opens position -1, which releases the player and clears the
                // tags.
                goTo(-1, false);
            } else {
                goTo(first < queue.length ? first : 0, wasPlaying);
            }
        }
        return removed;
    }

    int removeTrack(long id) {
        int removed = 0;
        // Walks from the end so each removal does not shift the indices still to be checked; every
        // duplicate of the id is removed.
        for (int i = queue.length - 1; i >= 0; i--) {
            if (queue[i] == id) {
                removed += removeTracks(i, i);
            }
        }
        return removed;
    }

    /** Adds the list at the end of the queue (action 3, the one the screens use). */
    void enqueue(long[] list, int action) {
        long[] q = Arrays.copyOf(queue, queue.length + list.length);
        System.arraycopy(list, 0, q, queue.length, list.length);
        queue = q;
        if (playPos < 0 && queue.length > 0) {
            goTo(0, true);
        }
    }

    private final class ServiceStub extends IMusicService.Stub {
        @Override
        public void open(long[] list, int position) {
            MusicService.this.open(list, position);
        }

        @Override
        public void openNext(long[] list, int position) {
            // Only stores a copy; nothing plays until nextPlay, or a song ending while the
            // is_next_play preference is set.
            nextList = list.clone();
        }

        @Override
        public void nextPlay(int position) {
            MusicService.this.nextPlay(position);
        }

        @Override
        public void enqueue(long[] list, int action) {
            MusicService.this.enqueue(list, action);
        }

        @Override
        public void play() {
            MusicService.this.play();
        }

        @Override
        public void pause() {
            MusicService.this.pause();
        }

        @Override
        public void prev() {
            MusicService.this.prev();
        }

        @Override
        public void next() {
            // The next button always forces a wrap or a new shuffle round, unlike a song that
            // ends.
            MusicService.this.next(true);
        }

        @Override
        public long seek(long position) {
            if (player == null || !prepared) {
                return -1;
            }
            // Clamped to the track: with duration 200000, a request of 250000 seeks to 200000 and
            // -5 seeks to 0; the value actually sought is returned.
            position = Math.max(0, Math.min(position, player.getDuration()));
            player.seekTo((int) position);
            return position;
        }

        @Override
        public long position() {
            // -1 means no prepared song; the same holds for duration.
            return player != null && prepared ? player.getCurrentPosition() : -1;
        }

        @Override
        public long duration() {
            return player != null && prepared ? player.getDuration() : -1;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public long getAudioId() {
            return audioId;
        }

        @Override
        public long getAlbumId() {
            return albumId;
        }

        @Override
        public long getArtistId() {
            return artistId;
        }

        @Override
        public String getTrackName() {
            return trackName;
        }

        @Override
        public String getArtistName() {
            return artistName;
        }

        @Override
        public String getAlbumName() {
            return albumName;
        }

        @Override
        public long[] getQueue() {
            // A copy, so callers cannot change the queue behind the service.
            return queue.clone();
        }

        @Override
        public int getQueuePosition() {
            return playPos;
        }

        @Override
        public void setQueuePosition(int index) {
            // Out-of-range indices are ignored; a valid one starts a fresh shuffle round
            // containing just that position.
            if (index >= 0 && index < queue.length) {
                history.clear();
                if (isShuffle()) {
                    history.add(index);
                }
                goTo(index, true);
            }
        }

        @Override
        public void moveQueueItem(int from, int to) {
            MusicService.this.moveQueueItem(from, to);
        }

        @Override
        public int removeTrack(long id) {
            return MusicService.this.removeTrack(id);
        }

        @Override
        public int removeTracks(int first, int last) {
            return MusicService.this.removeTracks(first, last);
        }

        @Override
        public int getShuffleMode() {
            return shuffleMode;
        }

        @Override
        public void setShuffleMode(int mode) {
            // Only a real change resets history; it then restarts with the current song so the new
            // round does not replay it.
            if (mode != shuffleMode) {
                shuffleMode = mode;
                history.clear();
                if (mode != SHUFFLE_NONE && playPos >= 0) {
                    history.add(playPos);
                }
            }
        }

        @Override
        public int getRepeatMode() {
            return repeatMode;
        }

        @Override
        public void setRepeatMode(int mode) {
            repeatMode = mode;
        }

        @Override
        public boolean isFavorite(long id) {
            return MusicUtils.isFavorite(MusicService.this, id);
        }

        @Override
        public void toggleFavorite() {
            // Does nothing without an opened song.
            if (audioId < 0) {
                return;
            }
            if (MusicUtils.isFavorite(MusicService.this, audioId)) {
                MusicUtils.removeFromFavorites(MusicService.this, audioId);
            } else {
                MusicUtils.addToFavorites(MusicService.this, audioId);
            }
            // META_CHANGED makes screens re-read the favourite state.
            notifyChange(META_CHANGED);
        }

        @Override
        public Bitmap getAlbumBitmap() {
            // Null when no song is open.
            return audioId < 0 ? null
                    : MusicUtils.getArtwork(MusicService.this, audioId, albumId, false, false);
        }

        @Override
        public void notifyChange(String what) {
            MusicService.this.notifyChange(what);
        }
    }
}
