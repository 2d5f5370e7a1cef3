package com.selmetix;

/**
 * Layout IDs, type byte 0x03, for LayoutInflater.inflate or setContentView. In the inflated tree,
 * findViewById returns null for any R$id that the chosen file does not contain.
 */
public final class R$layout {
        public static final int action_bar = 0x7f030000;
        public static final int activity_fragment_view = 0x7f030001;
        public static final int activity_list_item = 0x7f030002;
        public static final int activity_music_layout = 0x7f030003;
        public static final int activity_music_layout_low = 0x7f030004;
        public static final int audio_controls = 0x7f030005;
        public static final int audio_controls_low = 0x7f030006;
        /**
         * audio_player (0x7f030007) and audio_player_low (0x7f030009) are two files with two IDs,
         * and audio_player_browser (0x7f030008) sits between them. Look up the _low layouts by
         * field, never by adding an offset.
         */
        public static final int audio_player = 0x7f030007;
        public static final int audio_player_browser = 0x7f030008;
        public static final int audio_player_low = 0x7f030009;
        public static final int bottom_action_bar = 0x7f03000a;
        public static final int category_view = 0x7f03000b;
        public static final int colorstrip = 0x7f03000c;
        public static final int context_menu = 0x7f03000d;
        public static final int context_menu_header = 0x7f03000e;
        public static final int custom_action_bar = 0x7f03000f;
        public static final int dark_eqactivity_view = 0x7f030010;
        public static final int dark_eqalizer_view = 0x7f030011;
        public static final int dark_eqalizer_view_low = 0x7f030012;
        public static final int dark_spinner_dropdown_style = 0x7f030013;
        public static final int dark_spinner_item = 0x7f030014;
        public static final int dark_tuner_view = 0x7f030015;
        public static final int dark_tuner_view_low = 0x7f030016;
        public static final int dialog_color_picker = 0x7f030017;
        public static final int dragsort_listview = 0x7f030018;
        public static final int dragsort_listview_items = 0x7f030019;
        public static final int empty_view = 0x7f03001a;
        public static final int first_installed_dialog_view = 0x7f03001b;
        public static final int first_installed_dialog_view_low = 0x7f03001c;
        public static final int folder_list_listview_items = 0x7f03001d;
        public static final int folder_listview_items = 0x7f03001e;
        /**
         * Each widget layout and its _dark variant are separate files with consecutive but
         * independent IDs (0x7f03001f and 0x7f030020).
         */
        public static final int fourbyone_app_widget = 0x7f03001f;
        public static final int fourbyone_app_widget_dark = 0x7f030020;
        public static final int fourbytwo_app_widget = 0x7f030021;
        public static final int fourbytwo_app_widget_dark = 0x7f030022;
        public static final int gridview = 0x7f030023;
        public static final int gridview_items = 0x7f030024;
        public static final int half_and_half = 0x7f030025;
        public static final int half_and_half_low = 0x7f030026;
        public static final int layout_materialdialog = 0x7f030027;
        public static final int layout_roll_view = 0x7f030028;
        public static final int library_browser = 0x7f030029;
        public static final int library_browser_low = 0x7f03002a;
        public static final int light_eqactivity_view = 0x7f03002b;
        public static final int light_eqalizer_view = 0x7f03002c;
        public static final int light_eqalizer_view_low = 0x7f03002d;
        public static final int light_spinner_dropdown_style = 0x7f03002e;
        public static final int light_spinner_item = 0x7f03002f;
        public static final int light_tuner_view = 0x7f030030;
        public static final int light_tuner_view_low = 0x7f030031;
        public static final int list_separator = 0x7f030032;
        public static final int listview = 0x7f030033;
        public static final int listview_items = 0x7f030034;
        public static final int menu_layout = 0x7f030035;
        public static final int music_folder_view = 0x7f030036;
        public static final int music_lock_low_view = 0x7f030037;
        public static final int music_lock_view = 0x7f030038;
        public static final int new_releases_layout = 0x7f030039;
        public static final int new_releases_layout_low = 0x7f03003a;
        public static final int nowplaying_album_art = 0x7f03003b;
        public static final int nowplaying_dragsort_listview_items = 0x7f03003c;
        public static final int onebyone_app_widget = 0x7f03003d;
        public static final int online_music_activity_view = 0x7f03003e;
        public static final int playlist_listview_header = 0x7f03003f;
        public static final int popmenu_item = 0x7f030040;
        public static final int popular_music_layout = 0x7f030041;
        public static final int popular_music_layout_low = 0x7f030042;
        public static final int popupwindow_menu = 0x7f030043;
        public static final int preference = 0x7f030044;
        public static final int quick_queue = 0x7f030045;
        public static final int quick_queue_items = 0x7f030046;
        public static final int recentplay_fragment_view = 0x7f030047;
        public static final int recentplay_listview_item = 0x7f030048;
        public static final int search_listview_items = 0x7f030049;
        public static final int shadow = 0x7f03004a;
        public static final int shuffle_all = 0x7f03004b;
        public static final int simple_eq = 0x7f03004c;
        public static final int simple_eq_view = 0x7f03004d;
        public static final int simple_eq_view_low = 0x7f03004e;
        public static final int sleep = 0x7f03004f;
        public static final int smart_gesture_switch = 0x7f030050;
        public static final int spinner_items = 0x7f030051;
        public static final int splash_view = 0x7f030052;
        public static final int status_bar = 0x7f030053;
        public static final int status_bar_expanded = 0x7f030054;
        public static final int tabs = 0x7f030055;
        public static final int theme_preview = 0x7f030056;
        public static final int track_browser = 0x7f030057;
        public static final int track_browser_low = 0x7f030058;

        public R$layout() {
        }
    }
