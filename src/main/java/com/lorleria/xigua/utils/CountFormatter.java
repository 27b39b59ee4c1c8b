package com.lorleria.xigua.utils;

import android.content.Context;

/**
 * Short counts for labels, in Chinese units: 12345 reads "1.2万", 300000000 reads "3亿"; counts
 * below 10000 stay as they are.
 */
public class CountFormatter {

    public static String formatCount(Context context, int count) {
        if (count >= 100000000) {
            return shorten(count, 100000000) + "亿";
        }
        if (count >= 10000) {
            return shorten(count, 10000) + "万";
        }
        return String.valueOf(count);
    }

    /**
     * An empty string for zero or less, so the label shows only its icon.
     */
    public static String formatCountOrEmpty(Context context, int count) {
        if (count <= 0) {
            return "";
        }
        return formatCount(context, count);
    }

    /**
     * count in units, one decimal rounded down, without a trailing ".0": 12500 in 10000s gives
     * "1.2", 30000 gives "3".
     */
    private static String shorten(int count, int unit) {
        long tenths = count * 10L / unit;
        if (tenths % 10 == 0) {
            return String.valueOf(tenths / 10);
        }
        return (tenths / 10) + "." + (tenths % 10);
    }
}
