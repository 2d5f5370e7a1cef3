/*
 * An Artist with null name and mbid, tagged NullPlaceholder.
 */
package com.selmetix.helpers.lastfm;

final class NullArtist extends Artist implements NullPlaceholder {
	NullArtist() {
		super(null, null);
	}
}
