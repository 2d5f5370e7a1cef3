package com.selmetix.helpers.lastfm;

/**
 * Base of the last.fm items that have a name, an mbid and images.
 */
public abstract class MusicEntry extends ImageHolder {
	String name;
	String mbid;
	String url;
	int listeners;
	int playcount;
	boolean streamable;

	protected MusicEntry(String name, String mbid) {
		this(name, mbid, null, -1, -1, false);
	}

	protected MusicEntry(String name, String mbid, String url, int listeners, int playcount, boolean streamable) {
		this.name = name;
		this.mbid = mbid;
		this.url = url;
		this.listeners = listeners;
		this.playcount = playcount;
		this.streamable = streamable;
	}
}
