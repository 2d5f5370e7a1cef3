package com.selmetix.activities;

/**
 * The lock screen's clock and date patterns, written by MusicLockScreen.refresh for the current
 * locale (before API 17 they hold text already formatted).
 */
final class DateFormats {
	static String date;
	static String time12;
	static String time24;
}
