package com.selmetix.helpers.lastfm;

import com.selmetix.helpers.DomElement;

/**
 * Builds the model objects from the content element of a successful Result.
 */
public final class ResponseBuilder {
	private ResponseBuilder() {
	}

	/**
	 * Returns null for a failed call or a type it cannot build.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T buildItem(Result result, Class<T> itemClass) {
		DomElement element = result.getContentElement();
		if (element == null) {
			return null;
		}
		if (itemClass == Album.class) {
			Album album = new Album();
			readEntry(album, element);
			DomElement artist = element.getChild("artist");
			// album.getInfo gives the artist as text; other calls nest a <name>
			album.artist = artist == null ? null
					: artist.hasChild("name") ? artist.getChildText("name") : artist.getText();
			return (T) album;
		}
		if (itemClass == Artist.class) {
			Artist artist = new Artist(null, null);
			readEntry(artist, element);
			return (T) artist;
		}
		return null;
	}

	private static void readEntry(MusicEntry entry, DomElement element) {
		entry.name = element.getChildText("name");
		entry.mbid = element.getChildText("mbid");
		entry.url = element.getChildText("url");
		ImageHolder.loadImages(entry, element);
	}

}
