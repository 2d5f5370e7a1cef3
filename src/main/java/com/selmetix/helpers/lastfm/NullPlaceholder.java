package com.selmetix.helpers.lastfm;

/**
 * Marks the empty stand-in objects used where a call gives no item.
 */
interface NullPlaceholder {
}
