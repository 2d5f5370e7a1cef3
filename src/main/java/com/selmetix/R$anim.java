package com.selmetix;

/**
 * Animation resource IDs. Every ID in these classes reads as 0xPPTTEEEE: package byte 0x7f, a type
 * byte (0x04 for this class), then a 16-bit entry index. For example, splash_exit = 0x7f04000c is
 * entry 12 of this type. The values must match the packaged resource table. A changed number makes
 * lookups return a different resource or throw Resources.NotFoundException. Load these with
 * AnimationUtils.loadAnimation, because the int is only a key.
 */
public final class R$anim {
        public static final int anim_popmenu_hide = 0x7f040000;
        public static final int anim_popmenu_show = 0x7f040001;
        public static final int peak_meter_1 = 0x7f040002;
        public static final int peak_meter_2 = 0x7f040003;
        public static final int peak_meter_3 = 0x7f040004;
        public static final int peak_meter_4 = 0x7f040005;
        public static final int play_pause_icon_hide = 0x7f040006;
        public static final int play_pause_icon_show = 0x7f040007;
        public static final int popup_enter = 0x7f040008;
        public static final int popup_exit = 0x7f040009;
        public static final int show_anim = 0x7f04000a;
        public static final int splash_enter = 0x7f04000b;
        public static final int splash_exit = 0x7f04000c;

        /**
         * Holds static constants only, so an instance carries no state.
         */
        public R$anim() {
        }
    }
