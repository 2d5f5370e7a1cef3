package com.selmetix.helpers.lastfm;

import com.selmetix.helpers.utils.StringUtilities;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Encapsulates information about a last.fm album.
 *
 */
public class Album extends MusicEntry {
	
	/**
	 * Shared NullAlbum instance.
	 */
	static final NullPlaceholder EMPTY = new NullAlbum();

	String artist = null; 
	
	Album() {
		super(null, null);
	}

	/**
	 * @return The artist who made the album.
	 */
	public String getArtist() {
		return artist;
	}
	
	

	/**
	 * Fetch information on an album.
	 */
	public static Album getInfo(String artist, String album, String apiKey) {
		return getInfo(artist, album, null, apiKey);
	}
	
	/**
	 * Fetch information on an album.
	 * @param username A username to additionally retrieve user specific info for.
	 */
	public static Album getInfo(final String artist, final String album, final String username, final String apiKey) {
		Map<String, String> params = new HashMap<String, String>();
		// An mbid passed as album replaces the artist/album pair, so artist is not sent in that
		// case.
		if (StringUtilities.isMbid(album)) {
			params.put("mbid", album);//$NON-NLS-1$
		} else {
			params.put("artist", artist);//$NON-NLS-1$
			params.put("album", album);//$NON-NLS-1$
		}
		// username is optional and is sent only when it is given.
		if (username != null) {
			params.put("username", username); //$NON-NLS-1$
		}

		// The result is cast to Album, so the type ResponseBuilder builds must match.
		return ResponseBuilder.buildItem(Caller.getInstance().call("album.getInfo", apiKey, //$NON-NLS-1$
				params), Album.class);
	}

	
}
