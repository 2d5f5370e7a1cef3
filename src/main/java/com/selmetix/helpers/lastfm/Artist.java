/*
 * A last.fm artist. getInfo puts the request parameters into a map, sends "artist.getInfo" through
 * Caller, and ResponseBuilder turns the response into an Artist.
 */
package com.selmetix.helpers.lastfm;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 *
 * Encapsulates information about a last.fm artist.
 *
 */
public class Artist extends MusicEntry {
	
	static final NullPlaceholder EMPTY = new NullArtist();
	
	protected Artist(final String name, final String mbid) {
		super(name, mbid);
	}

	protected Artist(String name, String mbid, String url, int listeners, int playcount, boolean streamable) {
		super(name, mbid, url, listeners, playcount, streamable);
	}

	/**
	 * Passes the device default locale, so the response language follows the device.
	 */
	public static final Artist getInfo(final String artist, final String apiKey) {
		return getInfo(artist, Locale.getDefault(), apiKey);
	}

	/**
	 * Fetch information on an artist
	 */
	public static final Artist getInfo(final String artist, final Locale locale, final String apiKey) {
		Map<String, String> params = new WeakHashMap<String, String>();
		params.put("artist", artist); //$NON-NLS-1$
		// "lang" is sent only for a non-null locale with a language code, e.g. Locale.GERMAN sends
		// "de".
		if (locale != null && locale.getLanguage().length() != 0) {
			params.put("lang", locale.getLanguage()); //$NON-NLS-1$
		}
		
		return ResponseBuilder.buildItem(Caller.getInstance().call("artist.getInfo", apiKey, params), Artist.class); //$NON-NLS-1$
	}
	

}
