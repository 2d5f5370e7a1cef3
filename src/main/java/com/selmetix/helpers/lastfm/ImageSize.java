/*
 * Keys for image URLs; getLargestImage prefers MEGA, then EXTRALARGE, LARGE and MEDIUM.
 */
package com.selmetix.helpers.lastfm;

public enum ImageSize {
    SMALL,
    MEDIUM,
    LARGE,
    EXTRALARGE,
    MEGA,
}
