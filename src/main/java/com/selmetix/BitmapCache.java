/*
 * Keeps bitmaps under string keys in an LRU cache whose size budget counts bytes, not entries.
 */
package com.selmetix;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapCache extends LruCache<String, Bitmap> {
	final MusicApplication application;

    BitmapCache(MusicApplication application, int size) {
        super(size);
        this.application = application;
    }

    @Override
    protected final int sizeOf(String key, Bitmap value) {
        // Row stride times height also counts any row padding.
        return value.getRowBytes() * value.getHeight();
    }

}
