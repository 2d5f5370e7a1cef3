package com.selmetix;

/**
 * Dimension IDs, type byte 0x0a. The field is a key, not a size. For example, tab_height =
 * 0x7f0a0007 has to go through Resources.getDimensionPixelSize or getDimension to become pixels
 * for the current screen density.
 */
public final class R$dimen {
        public static final int activity_suggest_circle_point_width = 0x7f0a0068;
        public static final int audio_player_artwork_padding = 0x7f0a0042;
        public static final int audio_player_button_container_padding = 0x7f0a0045;
        public static final int audio_player_controls_height = 0x7f0a0043;
        public static final int audio_player_info_container_padding = 0x7f0a0041;
        public static final int audio_player_seek_bar_padding = 0x7f0a0044;
        public static final int bottom_action_bar_album_art_width_height = 0x7f0a000c;
        public static final int bottom_action_bar_divider_height = 0x7f0a000d;
        public static final int bottom_action_bar_height = 0x7f0a0008;
        public static final int bottom_action_bar_info_padding_left = 0x7f0a000e;
        public static final int bottom_action_bar_item_padding_left_right = 0x7f0a000b;
        public static final int bottom_action_bar_item_width = 0x7f0a000a;
        public static final int bottom_action_bar_padding_left = 0x7f0a0009;
        public static final int category_item_text_size = 0x7f0a0061;
        public static final int colorstrip_height = 0x7f0a002b;
        public static final int fast_scroll_padding_right = 0x7f0a0010;
        public static final int four_by_one_album_art_width = 0x7f0a0055;
        public static final int four_by_two_album_art_width = 0x7f0a0058;
        public static final int four_by_two_control_height = 0x7f0a0057;
        public static final int four_by_two_height = 0x7f0a0056;
        public static final int gridview_image_height = 0x7f0a0034;
        public static final int gridview_image_width = 0x7f0a0033;
        public static final int gridview_item_ccontainer_height = 0x7f0a003a;
        public static final int gridview_item_ccontainer_padding_left = 0x7f0a003b;
        public static final int gridview_item_ccontainer_padding_right = 0x7f0a003c;
        public static final int gridview_item_fullheight = 0x7f0a0035;
        public static final int gridview_item_margin = 0x7f0a0036;
        public static final int gridview_item_padding_bottom = 0x7f0a0039;
        public static final int gridview_item_padding_right_left = 0x7f0a0037;
        public static final int gridview_item_padding_right_left_outer = 0x7f0a0038;
        public static final int gridview_items_height = 0x7f0a0064;
        public static final int half_and_half_container_padding = 0x7f0a002e;
        /**
         * half_and_half_image_height (0x7f0a006b) and half_and_half_imageheight (0x7f0a002d)
         * differ by one underscore but are two separate entries. Picking the wrong one still
         * compiles.
         */
        public static final int half_and_half_image_height = 0x7f0a006b;
        public static final int half_and_half_imagebutton_padding = 0x7f0a0030;
        public static final int half_and_half_imageheight = 0x7f0a002d;
        public static final int half_and_half_text_padding = 0x7f0a002c;
        public static final int half_and_half_text_wrap_height = 0x7f0a002f;
        public static final int header_text_padding = 0x7f0a0031;
        public static final int header_text_padding_left = 0x7f0a0032;
        public static final int list_separator_container_padding_left = 0x7f0a0013;
        public static final int list_separator_min_height = 0x7f0a0012;
        public static final int list_separator_padding_left_right = 0x7f0a0011;
        /**
         * This listview_album_art is a dimension (0x7f0a001d). R$integer.listview_album_art
         * (0x7f090001) is a different resource, read with getInteger.
         */
        public static final int listview_album_art = 0x7f0a001d;
        public static final int listview_album_margin = 0x7f0a001e;
        public static final int listview_drag_height = 0x7f0a001f;
        public static final int listview_drag_width = 0x7f0a0020;
        public static final int listview_item_height = 0x7f0a0014;
        public static final int listview_items_padding_gp_top = 0x7f0a0017;
        public static final int listview_items_padding_left_right = 0x7f0a001a;
        public static final int listview_items_padding_left_top = 0x7f0a0015;
        public static final int listview_items_padding_right = 0x7f0a0018;
        public static final int listview_items_padding_small_top = 0x7f0a0016;
        public static final int listview_items_padding_top_bottom = 0x7f0a0019;
        /**
         * The listview_peak_meter_* paddings (0x7f0a001b, 0x7f0a001c) are separate from
         * peak_meter_one_padding_right and peak_meter_two_padding_right (0x7f0a003d, 0x7f0a003e).
         */
        public static final int listview_peak_meter_one_padding_right = 0x7f0a001b;
        public static final int listview_peak_meter_two_padding_right = 0x7f0a001c;
        public static final int material_view_height = 0x7f0a006a;
        public static final int menu_text_size = 0x7f0a0065;
        public static final int music_actionbar_title = 0x7f0a0060;
        public static final int notification_expanded_height = 0x7f0a0028;
        public static final int notification_padding = 0x7f0a002a;
        public static final int one_by_one_height = 0x7f0a0053;
        public static final int one_by_one_width = 0x7f0a0054;
        public static final int peak_meter_one_padding_right = 0x7f0a003d;
        public static final int peak_meter_padding_bottom = 0x7f0a003f;
        public static final int peak_meter_padding_top = 0x7f0a0040;
        public static final int peak_meter_two_padding_right = 0x7f0a003e;
        public static final int play_controls_notification = 0x7f0a0029;
        public static final int play_controls_notification_pause_and_play = 0x7f0a0063;
        public static final int premium_popup_menu_width = 0x7f0a0067;
        public static final int quick_context_line_height = 0x7f0a0022;
        public static final int quick_context_line_width = 0x7f0a0023;
        public static final int quick_context_margin_right = 0x7f0a0024;
        public static final int quick_context_padding_right = 0x7f0a0021;
        public static final int shuffle_all_margin_left = 0x7f0a0062;
        public static final int simple_eq_margin_left_right = 0x7f0a005a;
        public static final int simple_eq_margin_top_bottom = 0x7f0a0059;
        public static final int simple_eq_section_margin = 0x7f0a005b;
        public static final int simple_eq_seek_vert_height = 0x7f0a005c;
        public static final int simple_eq_seek_vert_padding_left = 0x7f0a005f;
        public static final int simple_eq_seek_vert_padding_right = 0x7f0a005e;
        public static final int simple_eq_seek_vert_width = 0x7f0a005d;
        public static final int status_bar_album_art = 0x7f0a0026;
        public static final int status_bar_button_info_container_padding_left = 0x7f0a0027;
        public static final int status_bar_button_width_height = 0x7f0a0025;
        public static final int status_bar_recents_app_description_text_size = 0x7f0a0051;
        public static final int status_bar_recents_app_icon_left_margin = 0x7f0a004a;
        public static final int status_bar_recents_app_icon_max_height = 0x7f0a004d;
        public static final int status_bar_recents_app_icon_max_width = 0x7f0a004c;
        public static final int status_bar_recents_app_icon_top_margin = 0x7f0a004b;
        public static final int status_bar_recents_app_label_left_margin = 0x7f0a0048;
        public static final int status_bar_recents_app_label_text_size = 0x7f0a0050;
        public static final int status_bar_recents_app_label_width = 0x7f0a0047;
        public static final int status_bar_recents_fading_edge_length = 0x7f0a0052;
        public static final int status_bar_recents_item_padding = 0x7f0a0049;
        public static final int status_bar_recents_thumbnail_height = 0x7f0a004f;
        public static final int status_bar_recents_thumbnail_left_margin = 0x7f0a0046;
        public static final int status_bar_recents_thumbnail_width = 0x7f0a004e;
        public static final int tab_height = 0x7f0a0007;
        public static final int tab_item_width = 0x7f0a0069;
        public static final int tab_padding_left_right = 0x7f0a0006;
        public static final int tab_padding_top_bottom = 0x7f0a0005;
        public static final int text_size_extra_micro = 0x7f0a0000;
        public static final int text_size_large = 0x7f0a0004;
        public static final int text_size_medium = 0x7f0a0003;
        public static final int text_size_micro = 0x7f0a0001;
        public static final int text_size_small = 0x7f0a0002;
        public static final int track_browse_bottom_bar_padding_top = 0x7f0a0066;
        public static final int viewpager_margin_stroke_width = 0x7f0a000f;

        public R$dimen() {
        }
    }
