package com.belmelor.axy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting; times are epoch milliseconds in the device's time zone.
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * The time in the given pattern, e.g. formatData("yyyy-MM-dd", t).
     */
    public static String formatData(String format, long time) {
        // A new SimpleDateFormat each call because the class is not thread-safe; the default
        // locale decides digits and month names.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Same as formatData with the arguments the other way round.
     */
    public static String getStringDateByFormat(long time, String format) {
        return formatData(format, time);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getStringDate() {
        // HH is the 24-hour clock, so no am/pm marker is needed.
        return formatData("yyyy-MM-dd HH:mm:ss", getCurrentTime());
    }

    /**
     * The day folder for an upload, "yyyyMMdd/", so that uploads are grouped by day.
     */
    public static String showDateUpload(long time) {
        // The trailing slash lets the result be joined directly to a file name.
        return formatData("yyyyMMdd", time) + "/";
    }
}
