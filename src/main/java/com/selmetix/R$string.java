package com.selmetix;

/**
 * String resource IDs, type byte 0x0b. The int is a key. Context.getString returns the text for
 * the current locale, and the ID is never shown as text.
 */
public final class R$string {
        public static final int abbrev_wday_month_day_no_year = 0x7f0b0002;
        public static final int abbrev_wday_month_day_no_year_alarm = 0x7f0b0003;
        public static final int about = 0x7f0b0037;
        public static final int about_music_title = 0x7f0b004a;
        public static final int activity_genres = 0x7f0b00ae;
        public static final int activity_genres_blue = 0x7f0b00b2;
        public static final int activity_genres_electronic = 0x7f0b00b4;
        public static final int activity_genres_hip_hop = 0x7f0b00af;
        public static final int activity_genres_jazz = 0x7f0b00b5;
        public static final int activity_genres_reggae = 0x7f0b00b3;
        public static final int activity_genres_rnb = 0x7f0b00b1;
        public static final int activity_genres_rock = 0x7f0b00b0;
        public static final int activity_new_releases = 0x7f0b00b6;
        public static final int activity_popular_music = 0x7f0b00b7;
        public static final int activity_suggested_playlists = 0x7f0b00ad;
        /**
         * add_to_playlist here (0x7f0b0026) is text. R$id.add_to_playlist (0x7f0f012c) is a view
         * or item ID of the same name. The same applies to close, play_store, share and plate,
         * which all exist in both classes with different IDs.
         */
        public static final int add_to_playlist = 0x7f0b0026;
        public static final int add_to_queue = 0x7f0b0025;
        public static final int added_to_playlist = 0x7f0b008b;
        public static final int album_header = 0x7f0b0011;
        public static final int album_page_title = 0x7f0b0074;
        public static final int app_name = 0x7f0b0004;
        public static final int apply_theme = 0x7f0b0056;
        public static final int artist_page_title = 0x7f0b0073;
        public static final int btn_share = 0x7f0b0088;
        public static final int by = 0x7f0b0021;
        public static final int cancel = 0x7f0b009b;
        public static final int cd_bottom_action_bar_album_art = 0x7f0b0008;
        public static final int cd_favorite = 0x7f0b0005;
        public static final int cd_next = 0x7f0b000c;
        public static final int cd_overflow = 0x7f0b0007;
        public static final int cd_play = 0x7f0b000b;
        public static final int cd_previous = 0x7f0b000a;
        public static final int cd_repeat = 0x7f0b0009;
        public static final int cd_search = 0x7f0b0006;
        public static final int cd_share = 0x7f0b000e;
        public static final int cd_shuffle = 0x7f0b000d;
        /**
         * clock_12hr_format and clock_24hr_format (entries 0x0000 and 0x0001) are separate from
         * keyguard_widget_12_hours_format and keyguard_widget_24_hours_format (0x008c and 0x008d).
         */
        public static final int clock_12hr_format = 0x7f0b0000;
        public static final int clock_24hr_format = 0x7f0b0001;
        public static final int close = 0x7f0b00a6;
        public static final int confirm = 0x7f0b009c;
        public static final int crash_dialog_comment_prompt = 0x7f0b0093;
        public static final int crash_dialog_ok_toast = 0x7f0b0094;
        public static final int crash_dialog_text = 0x7f0b0092;
        public static final int crash_dialog_title = 0x7f0b0091;
        public static final int crash_toast_text = 0x7f0b0090;
        public static final int create_playlist = 0x7f0b0083;
        public static final int create_playlist_toast_message = 0x7f0b0087;
        public static final int default_playlist = 0x7f0b0084;
        public static final int default_playlist_1 = 0x7f0b0085;
        public static final int default_playlist_2 = 0x7f0b0086;
        public static final int delete = 0x7f0b0081;
        public static final int delete_from_folder = 0x7f0b00bc;
        public static final int delete_playlist = 0x7f0b0028;
        public static final int delete_warning = 0x7f0b0043;
        public static final int dependencies = 0x7f0b004b;
        public static final int dependencies_title = 0x7f0b004c;
        public static final int dialog_color_picker_cur = 0x7f0b0097;
        public static final int dialog_color_picker_curr = 0x7f0b0096;
        public static final int dialog_color_picker_hex = 0x7f0b009a;
        public static final int dialog_color_picker_into = 0x7f0b0098;
        public static final int dialog_color_picker_new = 0x7f0b0099;
        public static final int durationformatlong = 0x7f0b0019;
        public static final int durationformatshort = 0x7f0b0018;
        public static final int enable_music_lock = 0x7f0b008f;
        public static final int eqactivity_equalizer = 0x7f0b00be;
        public static final int eqactivity_tuner = 0x7f0b00bf;
        public static final int eqalizer = 0x7f0b0038;
        public static final int error = 0x7f0b0072;
        public static final int favorite = 0x7f0b0058;
        public static final int first_installed_dialog_btn_text = 0x7f0b00c3;
        public static final int first_installed_dialog_msg_one = 0x7f0b00c1;
        public static final int first_installed_dialog_msg_two = 0x7f0b00c2;
        public static final int first_installed_dialog_title = 0x7f0b00c0;
        public static final int get_more_themes = 0x7f0b0057;
        public static final int header_interface = 0x7f0b0039;
        public static final int image_edit_albums = 0x7f0b002f;
        public static final int image_edit_artists = 0x7f0b0030;
        public static final int image_edit_file = 0x7f0b002c;
        public static final int image_edit_gallery = 0x7f0b002b;
        public static final int image_edit_genre = 0x7f0b0031;
        public static final int image_edit_lastfm = 0x7f0b002d;
        public static final int image_edit_playlist = 0x7f0b0032;
        public static final int image_edit_web = 0x7f0b002e;
        public static final int key_build_depends = 0x7f0b0051;
        public static final int key_build_version = 0x7f0b0050;
        public static final int key_delete_cache = 0x7f0b0055;
        public static final int key_tabs_enabled = 0x7f0b0052;
        public static final int key_themes = 0x7f0b004d;
        public static final int key_themes_package = 0x7f0b004e;
        public static final int key_themes_preferences = 0x7f0b004f;
        public static final int key_visualization_type = 0x7f0b0053;
        public static final int key_widget_style = 0x7f0b0054;
        public static final int keyguard_widget_12_hours_format = 0x7f0b008c;
        public static final int keyguard_widget_24_hours_format = 0x7f0b008d;
        public static final int large_hall = 0x7f0b00ab;
        public static final int large_room = 0x7f0b00a9;
        public static final int loading = 0x7f0b00b8;
        public static final int mid_hall = 0x7f0b00aa;
        public static final int mid_room = 0x7f0b00a8;
        public static final int music_themes = 0x7f0b003c;
        public static final int new_playlist = 0x7f0b005a;
        public static final int new_playlist_name_template = 0x7f0b005b;
        public static final int no_google_play_toast = 0x7f0b009d;
        public static final int no_network_btn_text = 0x7f0b00ba;
        public static final int no_network_tip = 0x7f0b00b9;
        public static final int now_listening_to = 0x7f0b0020;
        public static final int nowplaying = 0x7f0b000f;
        public static final int online_music = 0x7f0b00bd;
        public static final int overwrite = 0x7f0b005d;
        public static final int plate = 0x7f0b00ac;
        public static final int play = 0x7f0b00bb;
        public static final int play_all = 0x7f0b0023;
        public static final int play_external_error = 0x7f0b0071;
        public static final int play_external_question_button_cancel = 0x7f0b0070;
        public static final int play_external_question_button_play = 0x7f0b006e;
        public static final int play_external_question_button_queue = 0x7f0b006f;
        public static final int play_external_question_msg = 0x7f0b006d;
        public static final int play_next = 0x7f0b0024;
        public static final int play_store = 0x7f0b0016;
        public static final int pre_color_theme = 0x7f0b0095;
        public static final int queue = 0x7f0b0059;
        public static final int remove = 0x7f0b002a;
        public static final int rename_playlist = 0x7f0b001a;
        public static final int repeat_all = 0x7f0b001c;
        public static final int repeat_off = 0x7f0b001d;
        public static final int repeat_one = 0x7f0b001b;
        public static final int reverbera_title = 0x7f0b00a5;
        public static final int save = 0x7f0b005c;
        public static final int search = 0x7f0b0029;
        public static final int select_theme = 0x7f0b003d;
        public static final int set_as_ringtone = 0x7f0b0017;
        /**
         * settings (0x7f0b0013) is text. R$id.settings (0x7f0f0130) and R$xml.settings
         * (0x7f060004) are unrelated resources with the same name.
         */
        public static final int settings = 0x7f0b0013;
        public static final int settings_delete_cache_summary = 0x7f0b0042;
        public static final int settings_delete_cache_title = 0x7f0b0041;
        public static final int settings_storage_category = 0x7f0b003a;
        public static final int share = 0x7f0b0015;
        public static final int share_message = 0x7f0b008a;
        public static final int share_subject = 0x7f0b0089;
        public static final int share_track_using = 0x7f0b0022;
        public static final int shuffle_all = 0x7f0b0014;
        public static final int shuffle_all_title = 0x7f0b0082;
        public static final int shuffle_off = 0x7f0b001e;
        public static final int shuffle_on = 0x7f0b001f;
        /**
         * Unlike the R$id band entries, these six are consecutive (0x7f0b007b to 0x7f0b0080). Even
         * so, use each field by name rather than band0 plus an index, since ordering here is not a
         * rule.
         */
        public static final int simple_eq_band0 = 0x7f0b007b;
        public static final int simple_eq_band1 = 0x7f0b007c;
        public static final int simple_eq_band2 = 0x7f0b007d;
        public static final int simple_eq_band3 = 0x7f0b007e;
        public static final int simple_eq_band4 = 0x7f0b007f;
        public static final int simple_eq_band5 = 0x7f0b0080;
        public static final int simple_eq_bass = 0x7f0b0076;
        public static final int simple_eq_equalizer = 0x7f0b0077;
        public static final int simple_eq_page_title = 0x7f0b0075;
        public static final int simple_eq_presets = 0x7f0b0079;
        public static final int simple_eq_virtualizer = 0x7f0b0078;
        public static final int simple_eq_volume = 0x7f0b007a;
        public static final int sleeo_time_hint = 0x7f0b00a0;
        public static final int sleep_time = 0x7f0b009e;
        public static final int sleep_time_close = 0x7f0b00a3;
        public static final int sleep_time_end = 0x7f0b00a2;
        public static final int sleep_time_ok = 0x7f0b00a4;
        public static final int sleep_time_start = 0x7f0b00a1;
        public static final int sleep_time_title = 0x7f0b009f;
        public static final int slide_to_unlock = 0x7f0b008e;
        public static final int small_room = 0x7f0b00a7;
        public static final int tab_activity = 0x7f0b0068;
        public static final int tab_albums = 0x7f0b0061;
        public static final int tab_all_category = 0x7f0b0066;
        public static final int tab_artists = 0x7f0b0060;
        public static final int tab_category = 0x7f0b0065;
        public static final int tab_folder = 0x7f0b0067;
        public static final int tab_genres = 0x7f0b0064;
        public static final int tab_playlists = 0x7f0b0063;
        public static final int tab_recent = 0x7f0b005e;
        public static final int tab_recent_download = 0x7f0b005f;
        public static final int tab_songs = 0x7f0b0062;
        public static final int tab_visibility_summary = 0x7f0b0040;
        public static final int tab_visibility_title = 0x7f0b003f;
        public static final int themes = 0x7f0b003b;
        public static final int track_header = 0x7f0b0012;
        public static final int track_removed_from_playlist = 0x7f0b0010;
        public static final int unknown = 0x7f0b0036;
        public static final int use_as_ringtone = 0x7f0b0027;
        public static final int version = 0x7f0b003e;
        public static final int visual_bargraph = 0x7f0b006a;
        public static final int visual_none = 0x7f0b0069;
        public static final int visual_solidbargraph = 0x7f0b006b;
        public static final int visual_waveform = 0x7f0b006c;
        public static final int visualizer_summary = 0x7f0b0045;
        public static final int visualizer_title = 0x7f0b0044;
        public static final int widget_1x1 = 0x7f0b0033;
        public static final int widget_4x1 = 0x7f0b0034;
        public static final int widget_4x2 = 0x7f0b0035;
        public static final int widget_style_dark = 0x7f0b0048;
        public static final int widget_style_light = 0x7f0b0049;
        public static final int widget_style_summary = 0x7f0b0047;
        public static final int widget_style_title = 0x7f0b0046;

        public R$string() {
        }
    }
