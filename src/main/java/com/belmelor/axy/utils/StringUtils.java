package com.belmelor.axy.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.UUID;

/**
 * String helpers shared by the screens and adapters.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, for text that is empty or only whitespace, and for the text "null", which is
     * what ("" + x) gives for a null x.
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null) {
            return true;
        }
        String s = str.toString().trim();
        return s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    /**
     * Colours the characters from start (inclusive) to end (exclusive).
     */
    public static CharSequence getHighLightText(String text, int color, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Colours every occurrence of each keyword in text; null or empty keywords are skipped.
     */
    public static SpannableString setKeyWordColor(int color, String text, String... keywords) {
        SpannableString span = new SpannableString(text);
        for (String keyword : keywords) {
            if (keyword == null || keyword.length() == 0) {
                continue;
            }
            int index = text.indexOf(keyword);
            while (index >= 0) {
                span.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = text.indexOf(keyword, index + keyword.length());
            }
        }
        return span;
    }

    /**
     * Joins array[startIndex] .. array[endIndex - 1] with separator; null elements add nothing.
     */
    public static String join(Object[] array, String separator, int startIndex, int endIndex) {
        if (array == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (int i = startIndex; i < endIndex; i++) {
            if (i > startIndex) {
                buf.append(separator);
            }
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }

    /**
     * True when the text holds any character other than a digit or a dot, e.g. "1.2.0-beta".
     */
    public static boolean stringContainsCharacter(String str) {
        return str != null && !str.matches("[0-9.]*");
    }

    /**
     * Keeps only the digits and dots of the text: "1.2.0-beta" gives "1.2.0".
     */
    public static String getNumberInString(String str) {
        return str.replaceAll("[^0-9.]", "");
    }

    /**
     * A random UUID without its hyphens.
     */
    public static String getUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
