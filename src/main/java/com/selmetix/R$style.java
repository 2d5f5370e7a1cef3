package com.selmetix;

/**
 * Style and theme IDs, type byte 0x0d. setTheme affects only views inflated after the call, so it
 * has to come before setContentView.
 */
public final class R$style {
        public static final int AudioPlayerButton = 0x7f0d0019;
        public static final int AudioPlayerText = 0x7f0d0015;
        public static final int BottomActionBarItem = 0x7f0d000c;
        public static final int BottomActionBarText = 0x7f0d000d;
        public static final int FourByTwoMediaButton = 0x7f0d001b;
        public static final int GridViewTextItem = 0x7f0d0013;
        public static final int GridviewItemText = 0x7f0d0021;
        public static final int GridviewShadowedText = 0x7f0d0017;
        public static final int HalfText = 0x7f0d0011;
        public static final int HeaderText = 0x7f0d0012;
        /**
         * KKMusicTheme (0x7f0d0000) and MusicTheme (0x7f0d0001) are distinct themes with adjacent
         * IDs. Nothing ties one to the other.
         */
        public static final int KKMusicTheme = 0x7f0d0000;
        public static final int KKMusicTheme_ActionBar_TitleTextStyle = 0x7f0d0008;
        public static final int KKMusicTheme_BlueActionBar = 0x7f0d0006;
        public static final int KKMusicTheme_OverFlow = 0x7f0d0005;
        public static final int KKMusic_Holo = 0x7f0d001c;
        public static final int KKMusic_Holo_Light = 0x7f0d001d;
        public static final int MenuTextStyle = 0x7f0d0004;
        public static final int MusicTheme = 0x7f0d0001;
        public static final int OverFlowHolo = 0x7f0d001e;
        public static final int OverFlowHolo_Light = 0x7f0d001f;
        public static final int PeakMeter = 0x7f0d0014;
        public static final int SeparatorTextViewStyle = 0x7f0d000e;
        public static final int SettingToggleButton = 0x7f0d0020;
        public static final int SettingsTheme = 0x7f0d0002;
        public static final int ShadowedText = 0x7f0d0016;
        public static final int StatusBarButton = 0x7f0d000f;
        public static final int StatusBarText = 0x7f0d0010;
        public static final int Tabs = 0x7f0d000b;
        public static final int Theme_Light_Translucent = 0x7f0d0009;
        public static final int Theme_Light_Translucent_Dialog = 0x7f0d000a;
        public static final int Theme_QuickQueue = 0x7f0d001a;
        public static final int Topborderline = 0x7f0d0018;
        public static final int TracksBrowseTheme = 0x7f0d0003;
        public static final int TracksBrowseTheme_BlueActionBar = 0x7f0d0007;
        public static final int music_library_style = 0x7f0d0023;
        public static final int music_lock_style = 0x7f0d0022;
        /**
         * popupAnimation is a style ID (0x7f0d0025), the kind PopupWindow.setAnimationStyle takes.
         * It is not an R$anim ID, so passing popup_enter or popup_exit to that call would be the
         * wrong resource type.
         */
        public static final int popupAnimation = 0x7f0d0025;
        public static final int splash_style = 0x7f0d0024;

        public R$style() {
        }
    }
