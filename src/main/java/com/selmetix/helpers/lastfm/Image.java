/*
 * A last.fm image: a single URL plus the size-keyed URLs inherited from ImageHolder.
 */
package com.selmetix.helpers.lastfm;

public class Image extends ImageHolder {
    static final NullPlaceholder EMPTY = new NullImage();

    String url;

    Image() {
    }

    /**
     * Gets the image URL.
     */
    public String getUrl() {
        return url;
    }
}
