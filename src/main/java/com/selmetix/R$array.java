package com.selmetix;

/**
 * Array resource IDs, type byte 0x07. Each field names a whole array, such as tab_titles =
 * 0x7f070000. Read the elements through Resources, for example getStringArray. The ID is not a
 * length or an index.
 */
public final class R$array {
        public static final int tab_titles = 0x7f070000;
        public static final int visualization_types = 0x7f070001;
        public static final int widget_style_types = 0x7f070002;

        public R$array() {
        }
    }
