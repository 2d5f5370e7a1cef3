package com.selmetix;

/**
 * Attribute IDs, type byte 0x01. These values reappear as elements of the int[] tables in
 * R$styleable, so each must stay equal to its copy there. For example, progress = 0x7f01000e is
 * CircularSeekBar[0], and style = 0x7f010036 is RoundProgressBar[7].
 */
public final class R$attr {
        public static final int border_inside_color = 0x7f01000c;
        public static final int border_outside_color = 0x7f01000d;
        /**
         * Entry order does not follow name order: border_thickness (0x7f01000b) sits below
         * border_inside_color (0x7f01000c). Never derive an ID from a field's position in this
         * list.
         */
        public static final int border_thickness = 0x7f01000b;
        public static final int circle_color = 0x7f01001a;
        public static final int circle_fill = 0x7f010022;
        public static final int circle_progress_color = 0x7f01001b;
        public static final int circle_stroke_width = 0x7f010016;
        public static final int circle_x_radius = 0x7f010014;
        public static final int circle_y_radius = 0x7f010015;
        public static final int end_angle = 0x7f010021;
        public static final int lock_enabled = 0x7f010013;
        public static final int maintain_equal_circle = 0x7f010011;
        public static final int max = 0x7f01000f;
        public static final int move_outside_circle = 0x7f010010;
        public static final int pointer_alpha_ontouch = 0x7f01001f;
        public static final int pointer_color = 0x7f01001c;
        public static final int pointer_halo_border_width = 0x7f010019;
        public static final int pointer_halo_color = 0x7f01001d;
        public static final int pointer_halo_color_ontouch = 0x7f01001e;
        public static final int pointer_halo_width = 0x7f010018;
        public static final int pointer_radius = 0x7f010017;
        public static final int progress = 0x7f01000e;
        public static final int progressMax = 0x7f010034;
        /**
         * This reflectionColor (0x7f01000a) and R$color.reflectionColor (0x7f08000e) share a name
         * but are different resources. The type byte keeps them apart, so one cannot stand in for
         * the other.
         */
        public static final int reflectionColor = 0x7f01000a;
        public static final int roundColor = 0x7f01002f;
        public static final int roundProgressColor = 0x7f010030;
        public static final int roundWidth = 0x7f010031;
        public static final int rv_alpha = 0x7f010000;
        public static final int rv_centered = 0x7f010005;
        public static final int rv_color = 0x7f010004;
        public static final int rv_framerate = 0x7f010001;
        public static final int rv_rippleDuration = 0x7f010002;
        public static final int rv_ripplePadding = 0x7f010007;
        public static final int rv_type = 0x7f010006;
        public static final int rv_zoom = 0x7f010008;
        public static final int rv_zoomDuration = 0x7f010003;
        public static final int rv_zoomScale = 0x7f010009;
        public static final int start_angle = 0x7f010020;
        public static final int style = 0x7f010036;
        public static final int textColor = 0x7f010032;
        public static final int textIsDisplayable = 0x7f010035;
        public static final int textSize = 0x7f010033;
        public static final int umanoAnchorPoint = 0x7f01002c;
        public static final int umanoClipPanel = 0x7f01002b;
        public static final int umanoDragView = 0x7f010028;
        public static final int umanoFadeColor = 0x7f010026;
        public static final int umanoFlingVelocity = 0x7f010027;
        public static final int umanoInitialState = 0x7f01002d;
        public static final int umanoOverlay = 0x7f01002a;
        public static final int umanoPanelHeight = 0x7f010023;
        public static final int umanoParallaxOffset = 0x7f010025;
        public static final int umanoScrollInterpolator = 0x7f01002e;
        public static final int umanoScrollableView = 0x7f010029;
        public static final int umanoShadowHeight = 0x7f010024;
        public static final int use_custom_radii = 0x7f010012;

        public R$attr() {
        }
    }
