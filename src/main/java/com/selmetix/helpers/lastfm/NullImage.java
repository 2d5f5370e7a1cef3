/*
 * An Image with default fields, tagged with the NullPlaceholder marker interface.
 */
package com.selmetix.helpers.lastfm;

final class NullImage extends Image implements NullPlaceholder {
}
