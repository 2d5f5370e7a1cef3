/*
 * Declares the playback calls the screens make on the music service, from opening a list of song
 * ids through transport, queue editing, shuffle and repeat modes, favourites and now-playing
 * metadata. Every call declares RemoteException, so callers such as TracksBrowser.setMusicTrackBg
 * wrap them even though they stay in-process. A binder received from bindService becomes this
 * interface through Stub.asInterface.
 */
package com.selmetix;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * The playback service as the screens call it through MusicUtils.mService. Every caller is in the
 * app's own process, so Stub is a plain Binder that is itself the service's interface.
 */
public interface IMusicService {
    void open(long[] list, int position) throws RemoteException;

    void openNext(long[] list, int position) throws RemoteException;

    void nextPlay(int position) throws RemoteException;

    void enqueue(long[] list, int action) throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void prev() throws RemoteException;

    void next() throws RemoteException;

    long seek(long position) throws RemoteException;

    long position() throws RemoteException;

    long duration() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    long getAudioId() throws RemoteException;

    long getAlbumId() throws RemoteException;

    long getArtistId() throws RemoteException;

    String getTrackName() throws RemoteException;

    String getArtistName() throws RemoteException;

    String getAlbumName() throws RemoteException;

    long[] getQueue() throws RemoteException;

    int getQueuePosition() throws RemoteException;

    void setQueuePosition(int index) throws RemoteException;

    void moveQueueItem(int from, int to) throws RemoteException;

    int removeTrack(long id) throws RemoteException;

    int removeTracks(int first, int last) throws RemoteException;

    int getShuffleMode() throws RemoteException;

    void setShuffleMode(int shuffleMode) throws RemoteException;

    int getRepeatMode() throws RemoteException;

    void setRepeatMode(int repeatMode) throws RemoteException;

    boolean isFavorite(long id) throws RemoteException;

    void toggleFavorite() throws RemoteException;

    Bitmap getAlbumBitmap() throws RemoteException;

    void notifyChange(String what) throws RemoteException;

    /**
     * The service object extends Binder and implements the interface, so the same object is what
     * onBind hands out and what callers invoke.
     */
    abstract class Stub extends Binder implements IMusicService {
        /**
         * A plain cast: the binder must be the service's own Stub object, otherwise a
         * ClassCastException is thrown; a null binder comes back as null.
         */
        public static IMusicService asInterface(IBinder binder) {
            return (IMusicService) binder;
        }
    }
}
