package com.selmetix.index;

import java.util.Locale;

/**
 * The index letter of a title: its first Latin letter in upper case, the pinyin initial of a
 * first Chinese character (GB2312 level-1 table), otherwise "#".
 */
public class FirstLetterUtil {
    // GB2312 area-position codes where each pinyin initial starts, and the initials themselves.
    private static final int[] SECTION_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
            2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925,
            5249, 5590};
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public static String getFirstLetter(String title) {
        if (title == null || title.trim().length() == 0) {
            return "#";
        }
        char c = title.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase(Locale.US);
        }
        try {
            byte[] gb = String.valueOf(c).getBytes("GB2312");
            if (gb.length == 2) {
                int code = ((gb[0] & 0xff) - 160) * 100 + ((gb[1] & 0xff) - 160);
                for (int i = 0; i < INITIALS.length(); i++) {
                    if (code >= SECTION_STARTS[i] && code < SECTION_STARTS[i + 1]) {
                        return String.valueOf(INITIALS.charAt(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "#";
    }
}
