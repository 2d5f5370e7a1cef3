package com.selmetix;

/**
 * XML resource IDs, type byte 0x06. Resources.getXml opens one as an XmlResourceParser. settings
 * here (0x7f060004) is unrelated to R$string.settings and R$id.settings.
 */
public final class R$xml {
        public static final int appwidget1x1_info = 0x7f060000;
        public static final int appwidget4x1_info = 0x7f060001;
        public static final int appwidget4x2_info = 0x7f060002;
        public static final int searchable = 0x7f060003;
        public static final int settings = 0x7f060004;

        public R$xml() {
        }
    }
