/*
 * An Album with default fields, tagged with the NullPlaceholder marker interface.
 */
package com.selmetix.helpers.lastfm;

final class NullAlbum extends Album implements NullPlaceholder {
}
