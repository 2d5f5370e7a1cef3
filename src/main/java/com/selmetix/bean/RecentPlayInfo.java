/*
 * Holds one played song's ids, title and artist as immutable values, set in the constructor and
 * only read afterwards.
 */
package com.selmetix.bean;

/** One song of the recently played list. */
public class RecentPlayInfo {
    /**
     * The song's id, which getId returns unchanged.
     */
    private final long id;
    private final long albumId;
    private final String title;
    private final String artist;

    public RecentPlayInfo(long id, long albumId, String title, String artist) {
        this.id = id;
        this.albumId = albumId;
        this.title = title;
        this.artist = artist;
    }

    public long getId() {
        return id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }
}
