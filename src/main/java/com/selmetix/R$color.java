package com.selmetix;

/**
 * Color resource IDs, type byte 0x08. A field is not an ARGB value. For example, white =
 * 0x7f080008 handed straight to a paint or setTextColor would draw an unrelated color, so resolve
 * it with Resources.getColor first.
 */
public final class R$color {
        public static final int actionbar_text = 0x7f080009;
        public static final int audio_play_bg_color = 0x7f080014;
        public static final int background_grey = 0x7f080005;
        public static final int black = 0x7f080007;
        public static final int bottom_action_bar_default_color = 0x7f08000c;
        public static final int card_background = 0x7f080017;
        public static final int card_shadow = 0x7f080019;
        public static final int eqactivity_normal_title_color = 0x7f08001b;
        public static final int eqactivity_select_title_color = 0x7f08001c;
        public static final int holo_blue_dark = 0x7f080003;
        public static final int listview_divider_color = 0x7f080010;
        public static final int listview_item_bg_color = 0x7f08001d;
        public static final int muisc_library_bg_color = 0x7f080016;
        public static final int music_button_pressed = 0x7f08000d;
        public static final int music_lock_text_color = 0x7f08000f;
        public static final int queue_callout_line = 0x7f08000a;
        public static final int reflectionColor = 0x7f08000e;
        public static final int reverbera_text_color = 0x7f080018;
        public static final int rippelColor = 0x7f08000b;
        public static final int selected_tabtext = 0x7f080001;
        public static final int shuffle_grey = 0x7f080004;
        public static final int sub_title_color = 0x7f080013;
        public static final int tab_normal_title_color = 0x7f080011;
        public static final int tab_select_title_color = 0x7f080012;
        public static final int tab_text_color = 0x7f08001e;
        /**
         * This transparent (0x7f080006) and R$drawable.transparent (0x7f020128) are separate
         * resources despite the shared name.
         */
        public static final int transparent = 0x7f080006;
        public static final int transparent_black = 0x7f080000;
        public static final int transparent_black_bg = 0x7f080015;
        public static final int unselected_tabtext = 0x7f080002;
        public static final int white = 0x7f080008;
        public static final int window_background = 0x7f08001a;

        public R$color() {
        }
    }
