package com.belmelor.axy.utils;

import java.util.List;

/**
 * Helpers for the liveness check.
 */
public class LFCommonUtils {

    private LFCommonUtils() {
    }

    /**
     * The motion sequence handed to the liveness screen: the action names (BLINK, MOUTH, NOD,
     * YAW) in order, separated by single spaces, e.g. "BLINK MOUTH NOD YAW".
     */
    public static String getActionSequence(List<String> actionList) {
        StringBuilder sb = new StringBuilder();
        for (String action : actionList) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(action);
        }
        return sb.toString();
    }
}
