package com.selmetix;

/**
 * Tables for reading custom view attributes through obtainStyledAttributes. Each int[] lists
 * attribute IDs, and each Name_attr constant is an index into that array and into the TypedArray
 * built from it. For example, CircularSeekBar_max = 1 selects CircularSeekBar[1] = 0x7f01000f,
 * which is R$attr.max. Changing an array element without its index, or the reverse, breaks every
 * read through it.
 */
public final class R$styleable {
        public static final int CircularSeekBar_circle_color = 0x0000000c;
        public static final int CircularSeekBar_circle_fill = 0x00000014;
        public static final int CircularSeekBar_circle_progress_color = 0x0000000d;
        public static final int CircularSeekBar_circle_stroke_width = 0x00000008;
        public static final int CircularSeekBar_circle_x_radius = 0x00000006;
        public static final int CircularSeekBar_circle_y_radius = 0x00000007;
        public static final int CircularSeekBar_end_angle = 0x00000013;
        public static final int CircularSeekBar_lock_enabled = 0x00000005;
        public static final int CircularSeekBar_maintain_equal_circle = 0x00000003;
        public static final int CircularSeekBar_max = 0x00000001;
        public static final int CircularSeekBar_move_outside_circle = 0x00000002;
        public static final int CircularSeekBar_pointer_alpha_ontouch = 0x00000011;
        public static final int CircularSeekBar_pointer_color = 0x0000000e;
        public static final int CircularSeekBar_pointer_halo_border_width = 0x0000000b;
        public static final int CircularSeekBar_pointer_halo_color = 0x0000000f;
        public static final int CircularSeekBar_pointer_halo_color_ontouch = 0x00000010;
        public static final int CircularSeekBar_pointer_halo_width = 0x0000000a;
        public static final int CircularSeekBar_pointer_radius = 0x00000009;
        public static final int CircularSeekBar_progress = 0x00000000;
        public static final int CircularSeekBar_start_angle = 0x00000012;
        public static final int CircularSeekBar_use_custom_radii = 0x00000004;
        /**
         * The ProgressBar, SeekBar and Theme tables hold platform attributes (package byte 0x01,
         * 0x0101xxxx) instead of this package's 0x7f ones. For example,
         * ProgressBar_android_maxWidth = 0 selects 0x0101011f.
         */
        public static final int ProgressBar_android_max = 0x00000002;
        public static final int ProgressBar_android_maxHeight = 0x00000001;
        public static final int ProgressBar_android_maxWidth = 0x00000000;
        public static final int ProgressBar_android_minHeight = 0x00000007;
        public static final int ProgressBar_android_minWidth = 0x00000006;
        public static final int ProgressBar_android_progress = 0x00000003;
        public static final int ProgressBar_android_progressDrawable = 0x00000005;
        public static final int ProgressBar_android_secondaryProgress = 0x00000004;
        public static final int RippleView_rv_alpha = 0x00000000;
        public static final int RippleView_rv_centered = 0x00000005;
        public static final int RippleView_rv_color = 0x00000004;
        public static final int RippleView_rv_framerate = 0x00000001;
        public static final int RippleView_rv_rippleDuration = 0x00000002;
        public static final int RippleView_rv_ripplePadding = 0x00000007;
        public static final int RippleView_rv_type = 0x00000006;
        public static final int RippleView_rv_zoom = 0x00000008;
        public static final int RippleView_rv_zoomDuration = 0x00000003;
        public static final int RippleView_rv_zoomScale = 0x00000009;
        public static final int RoundProgressBar_progressMax = 0x00000005;
        public static final int RoundProgressBar_roundColor = 0x00000000;
        public static final int RoundProgressBar_roundProgressColor = 0x00000001;
        public static final int RoundProgressBar_roundWidth = 0x00000002;
        public static final int RoundProgressBar_style = 0x00000007;
        public static final int RoundProgressBar_textColor = 0x00000003;
        public static final int RoundProgressBar_textIsDisplayable = 0x00000006;
        public static final int RoundProgressBar_textSize = 0x00000004;
        public static final int SeekBar_android_thumb = 0x00000000;
        public static final int SeekBar_android_thumbOffset = 0x00000001;
        public static final int ShimmerView_reflectionColor = 0x00000000;
        public static final int SlidingUpPanelLayout_umanoAnchorPoint = 0x00000009;
        public static final int SlidingUpPanelLayout_umanoClipPanel = 0x00000008;
        public static final int SlidingUpPanelLayout_umanoDragView = 0x00000005;
        public static final int SlidingUpPanelLayout_umanoFadeColor = 0x00000003;
        public static final int SlidingUpPanelLayout_umanoFlingVelocity = 0x00000004;
        public static final int SlidingUpPanelLayout_umanoInitialState = 0x0000000a;
        public static final int SlidingUpPanelLayout_umanoOverlay = 0x00000007;
        public static final int SlidingUpPanelLayout_umanoPanelHeight = 0x00000000;
        public static final int SlidingUpPanelLayout_umanoParallaxOffset = 0x00000002;
        public static final int SlidingUpPanelLayout_umanoScrollInterpolator = 0x0000000b;
        public static final int SlidingUpPanelLayout_umanoScrollableView = 0x00000006;
        public static final int SlidingUpPanelLayout_umanoShadowHeight = 0x00000001;
        public static final int Theme_android_disabledAlpha = 0x00000000;
        /**
         * The elements rise in ID order from 0x7f01000e to 0x7f010022. That makes 21 entries, one
         * for each CircularSeekBar_* index from 0 to 20 (0x14), so the last valid index is
         * CircularSeekBar_circle_fill.
         */
        public static final int[] CircularSeekBar = new int[]{0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
                0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
                0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022};
        /**
         * Eight platform attributes in ascending order. ProgressBar_android_minHeight = 7 is the
         * last index and selects 0x01010140.
         */
        public static final int[] ProgressBar = new int[]{0x0101011f, 0x01010120, 0x01010136, 0x01010137, 0x01010138,
                0x0101013c, 0x0101013f, 0x01010140};
        /**
         * Ten entries, 0x7f010000 to 0x7f010009. RippleView_rv_zoomScale = 9 is the last index,
         * and RippleView_rv_alpha = 0 selects 0x7f010000, which is R$attr.rv_alpha.
         */
        public static final int[] RippleView = new int[]{0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
                0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009};
        /**
         * RoundProgressBar_style = 7 selects 0x7f010036, which is R$attr.style.
         * RoundProgressBar_textIsDisplayable = 6 selects 0x7f010035.
         */
        public static final int[] RoundProgressBar = new int[]{0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
                0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036};
        /**
         * Two platform attributes: SeekBar_android_thumb = 0 selects 0x01010142, and
         * SeekBar_android_thumbOffset = 1 selects 0x01010143.
         */
        public static final int[] SeekBar = new int[]{0x01010142, 0x01010143};
        /**
         * The single entry 0x7f01000a is R$attr.reflectionColor, the attribute, not
         * R$color.reflectionColor. ShimmerView_reflectionColor = 0 is its only valid index.
         */
        public static final int[] ShimmerView = new int[]{0x7f01000a};
        /**
         * Twelve entries, 0x7f010023 to 0x7f01002e. They match the indices 0 (umanoPanelHeight)
         * through 11 (0x0b, umanoScrollInterpolator).
         */
        public static final int[] SlidingUpPanelLayout = new int[]{0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
                0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e};
        /**
         * One platform attribute, 0x01010033. Theme_android_disabledAlpha = 0 is its only valid
         * index.
         */
        public static final int[] Theme = new int[]{0x01010033};
        public static final int roundedimageview_border_inside_color = 0x00000001;
        public static final int roundedimageview_border_outside_color = 0x00000002;
        public static final int roundedimageview_border_thickness = 0x00000000;
        /**
         * Three entries. roundedimageview_border_thickness = 0 selects 0x7f01000b,
         * border_inside_color = 1 selects 0x7f01000c, and border_outside_color = 2 selects
         * 0x7f01000d.
         */
        public static final int[] roundedimageview = new int[]{0x7f01000b, 0x7f01000c, 0x7f01000d};

        public R$styleable() {
        }
    }
