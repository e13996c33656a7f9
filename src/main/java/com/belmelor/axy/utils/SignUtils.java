package com.belmelor.axy.utils;

import com.belmelor.axy.common.GlobalParams;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request signing. Every signed request carries a random "noncestr" and a "sign" computed over all
 * its other parameters:
 * <ol>
 * <li>take every parameter except "sign" whose value is neither null nor empty;</li>
 * <li>sort them by name (String.compareTo, i.e. plain character order);</li>
 * <li>join them as name=value pairs with '&amp;', values as they are (not URL-encoded);</li>
 * <li>append "&amp;key=" and the secret key {@link GlobalParams#PRODUCT_LAZYCARD_SECRET_KEY};</li>
 * <li>sign = MD5 of that text's UTF-8 bytes, as 32 upper-case hex digits.</li>
 * </ol>
 * The server checks a request by repeating these steps over the parameters it received.
 */
public class SignUtils {

    private static final String NONCE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int NONCE_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private SignUtils() {
    }

    /**
     * A fresh noncestr: 16 random letters and digits.
     */
    public static String getRandom() {
        StringBuilder sb = new StringBuilder(NONCE_LENGTH);
        for (int i = 0; i < NONCE_LENGTH; i++) {
            sb.append(NONCE_CHARS.charAt(RANDOM.nextInt(NONCE_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The sign of the given parameters, by the steps in the class comment.
     */
    public static String getSign(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            if (GlobalParams.PARAMS_SIGN.equals(key) || value == null || value.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value);
        }
        sb.append("&key=").append(GlobalParams.PRODUCT_LAZYCARD_SECRET_KEY);
        try {
            return MD5Utils.getMD5Lower(sb.toString()).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
