package com.belmelor.axy.utils;

/**
 * Guards against double taps.
 */
public class CommonUtils {

    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    private CommonUtils() {
    }

    /**
     * True when called again within 500 ms of the last call that returned false; such taps are
     * meant to be ignored.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Rejected taps don't move lastClickTime, so tapping every 300 ms still lets one through
        // each 600 ms.
        if (time - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
