package com.belmelor.axy.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of UTF-8 text as hexadecimal strings.
 */
public class MD5Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5Utils() {
    }

    /**
     * 32 lower-case hex digits of the MD5 of the text's UTF-8 bytes.
     */
    public static String getMD5Lower(String text) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = text.getBytes();
        }
        byte[] digest = md.digest(bytes);
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[digest[i] & 0x0f];
        }
        return new String(out);
    }
}
