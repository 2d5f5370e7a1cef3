package com.selmetix;

/**
 * Integer resource IDs, type byte 0x09. gridview_columns = 0x7f090003 is the lookup key, not a
 * column count. Resources.getInteger returns the number.
 */
public final class R$integer {
        public static final int gridview_columns = 0x7f090003;
        public static final int image_fade_in_duration = 0x7f090006;
        /**
         * This entry shares its name with R$dimen.listview_album_art (0x7f0a001d). This one
         * (0x7f090001) yields a plain int, not a size.
         */
        public static final int listview_album_art = 0x7f090001;
        public static final int listview_padding_left = 0x7f090004;
        public static final int listview_padding_right = 0x7f090005;
        public static final int peak = 0x7f090002;
        public static final int viewpager_margin_width = 0x7f090000;

        public R$integer() {
        }
    }
