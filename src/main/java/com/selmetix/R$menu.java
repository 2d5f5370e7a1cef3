package com.selmetix;

/**
 * Menu resource IDs, type byte 0x0e, for MenuInflater.inflate. A menu ID names the whole menu
 * file, not an item in it.
 */
public final class R$menu {
        public static final int actionbar_top = 0x7f0e0000;
        public static final int context_albumimage = 0x7f0e0001;
        public static final int context_artistimage = 0x7f0e0002;
        public static final int context_playlist_genreimage = 0x7f0e0003;
        public static final int overflow_now_playing = 0x7f0e0004;

        public R$menu() {
        }
    }
