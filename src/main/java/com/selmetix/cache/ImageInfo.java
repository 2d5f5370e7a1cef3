package com.selmetix.cache;

/**
 * What picture to load and from where.
 */
public class ImageInfo {
	/** "album" or "artist" */
	public String type;
	/** "normal" or "thumb" */
	public String size;
	/** "first_avail", "from_file", "last_fm" or "from_gallery" */
	public String source;
	/** album: {albumId, artist, album}; artist: {artist} */
	public String[] data;
	/** Name of the cache file the loaded picture is saved under. */
	public String cacheName;
}
