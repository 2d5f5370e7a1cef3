/*
 * Tests text against one precompiled MusicBrainz id pattern.
 */
package com.selmetix.helpers.utils;

import java.util.regex.Pattern;

public final class StringUtilities {
	private static final Pattern MBID_PATTERN = Pattern
			.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");

	private StringUtilities() {
	}

	/**
	 * A MusicBrainz id is a UUID: 8-4-4-4-12 hex digits.
	 */
	public static boolean isMbid(String text) {
		// Null gives false, and matches needs the whole text, so surrounding spaces or braces
		// fail.
		return text != null && MBID_PATTERN.matcher(text).matches();
	}
}
