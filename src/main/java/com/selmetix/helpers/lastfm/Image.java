package com.selmetix.helpers.lastfm;

public class Image extends ImageHolder {
    static final NullPlaceholder EMPTY = new NullImage((byte) 0);

    String url;

    private Image() {
    }

    // Package-level access to the private constructor.
    Image(byte ignored) {
        this();
    }

    /**
     * Gets the image URL.
     */
    public String getUrl() {
        return url;
    }
}
