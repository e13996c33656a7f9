package com.belmelor.axy.utils;

import android.util.Base64;

/**
 * Base64 on top of android.util.Base64. encode writes one line without breaks; decode accepts
 * text with or without line breaks.
 */
public class Base64Util {

    private Base64Util() {
    }

    public static String encode(byte[] data) {
        // NO_WRAP leaves no line breaks, not even a trailing one.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        // DEFAULT skips line breaks; malformed input throws IllegalArgumentException.
        return Base64.decode(data, Base64.DEFAULT);
    }
}
