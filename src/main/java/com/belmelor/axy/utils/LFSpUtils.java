/*
 * Persists liveness-detection and scanning settings in two private SharedPreferences files, one
 * named by LF_SP_LIVENESS and one by LF_SP_ATTENDANCE. Each public getter or saver opens the file
 * that owns its key and passes it to the generic getBoolean, getInt, getString or save methods,
 * which all accept a null SharedPreferences. A null Context therefore never throws here: getters
 * fall back to their default and savers store nothing. Writes go through commit(), so each save
 * finishes its disk write before returning.
 */
package com.belmelor.axy.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LFSpUtils {

    /**
     * Name of the preference file for the scan settings below; because the two files are separate,
     * reading a scan key from the liveness file would just return its default.
     */
    public static final String LF_SP_ATTENDANCE = "lf_sp_ocr";
    public static final String LF_MANUAL_RECOGNIZE = "lf_scan_manual_recognize";
    public static final String LF_SCAN_ORIENTATION = "lf_scan_orientation";
    public static final String LF_SCAN_TIME_OUT = "lf_scan_time_out";
    public static final String LF_SCAN_AUTO_FOCUS = "lf_scan_auto_focus";
    public static final String LF_SHOW_SCAN_CURSOR = "lf_show_scan_cursor";
    public static final String LF_SCAN_IS_START_TIME_OUT = "lf_scan_is_start_time_out";
    public static final String LF_SCAN_IS_IN_FRAME = "lf_scan_is_in_frame";
    public static final String LF_SCAN_CONTENT_CAN_EDIT = "lf_scan_content_can_edit";

    /**
     * Name of the preference file for liveness settings; both the inline lookups and the private
     * getSharedPreferences helper open this file.
     */
    public static final String LF_SP_LIVENESS = "lf_sp_liveness";
    public static final String LF_MUSIC_TIP_SWITCH = "lf_music_tips_switch";
    public static final String LF_USE_BACK_CAMERA = "lf_use_back_camera";
    public static final String LF_USE_RANDOM_SEQUENCE = "lf_use_random_sequence";
    public static final String LF_OUTPUT_TYPE = "lf_output_type";
    public static final String LF_ACTION_SEQUENCE = "lf_action_sequence";
    public static final String LF_DETECT_COMPLEXITY = "lf_detect_complexity";

    /**
     * Defaults to true, so music tips stay on until saveMusicTipSwitch stores false; a null
     * context also yields true.
     */
    public static boolean getMusicTipSwitch(Context context) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        return getBoolean(preferences, LF_MUSIC_TIP_SWITCH, true);
    }

    public static void saveMusicTipSwitch(Context context, boolean isMusicTip) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        saveBoolean(preferences, LF_MUSIC_TIP_SWITCH, isMusicTip);
    }

    /**
     * Defaults to true: the back camera is used unless false has been saved or the context is
     * null.
     */
    public static boolean getUseBackCamera(Context context) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        return getBoolean(preferences, LF_USE_BACK_CAMERA, true);
    }

    public static void saveUseBackCamera(Context context, boolean isUseBackCamera) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        saveBoolean(preferences, LF_USE_BACK_CAMERA, isUseBackCamera);
    }

    /**
     * Goes through the private helper, which opens the same liveness file as the inline lookups
     * above, so both styles share stored values.
     */
    public static void saveUseRandomSequence(Context context, boolean isUseRandomSequence) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        saveBoolean(sharedPreferences, LF_USE_RANDOM_SEQUENCE, isUseRandomSequence);
    }

    /**
     * Defaults to false when nothing is stored or the context is null.
     */
    public static boolean getUseRandomSequence(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return getBoolean(sharedPreferences, LF_USE_RANDOM_SEQUENCE, false);
    }

    public static void saveOutputType(Context context, String outputType) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        saveString(sharedPreferences, LF_OUTPUT_TYPE, outputType);
    }

    /**
     * The caller supplies the fallback, returned when the key is absent or the context is null.
     */
    public static String getOutputType(Context context, String defaultValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return getString(sharedPreferences, LF_OUTPUT_TYPE, defaultValue);
    }

    public static void saveActionSequence(Context context, String actionSequence) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        saveString(sharedPreferences, LF_ACTION_SEQUENCE, actionSequence);
    }

    /**
     * Returns an empty string when no sequence is stored or the context is null; saving null
     * removes the key in SharedPreferences, which also leads back to the empty string.
     */
    public static String getActionSequence(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return getString(sharedPreferences, LF_ACTION_SEQUENCE, "");
    }

    public static void saveComplexity(Context context, String complexity) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        saveString(sharedPreferences, LF_DETECT_COMPLEXITY, complexity);
    }

    public static String getComplexity(Context context, String defaultValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return getString(sharedPreferences, LF_DETECT_COMPLEXITY, defaultValue);
    }

    /**
     * Opens the liveness file only; the scan-setting methods below open the attendance file
     * inline, so switching them to this helper would read and write the wrong file.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * Does nothing when preferences is null, which is how a null Context ends up here; commit()
     * blocks until the write completes and its boolean result is not returned.
     */
    public static void saveBoolean(SharedPreferences preferences, String key, boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).commit();
        }
    }

    /**
     * Returns defaultValue when preferences is null or the key is absent; a key stored under a
     * different type makes SharedPreferences throw ClassCastException.
     */
    public static boolean getBoolean(SharedPreferences preferences, String key, boolean defaultValue) {
        boolean result = defaultValue;
        if (preferences != null) {
            result = preferences.getBoolean(key, defaultValue);
        }
        return result;
    }


    /**
     * Same null guard and synchronous commit as saveBoolean; storing a null value removes the key.
     */
    public static void saveString(SharedPreferences preferences, String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).commit();
        }
    }

    /**
     * Falls back to defaultValue for null preferences or a missing key, so a caller passing null
     * as the default can get null back.
     */
    public static String getString(SharedPreferences preferences, String key, String defaultValue) {
        String result = defaultValue;
        if (preferences != null) {
            result = preferences.getString(key, defaultValue);
        }
        return result;
    }

    /**
     * Reads from the scan settings file and defaults to false.
     */
    public static boolean getManualRecognize(Context context) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(LF_SP_ATTENDANCE, Context.MODE_PRIVATE);
        }
        return getBoolean(preferences, LF_MANUAL_RECOGNIZE, false);
    }

    /**
     * Returns the stored int as is, with no range check on the orientation value; the caller
     * chooses the default.
     */
    public static int getScanOrientation(Context context, int defValue) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(LF_SP_ATTENDANCE, Context.MODE_PRIVATE);
        }
        return getInt(preferences, LF_SCAN_ORIENTATION, defValue);
    }

    /**
     * Integer counterpart of saveBoolean: ignored for null preferences, otherwise committed
     * synchronously.
     */
    public static void saveInt(SharedPreferences preferences, String key, int value) {
        if (preferences != null) {
            preferences.edit().putInt(key, value).commit();
        }
    }

    /**
     * Returns defaultValue when preferences is null or the key is unset, e.g. getScanTimeOut(null,
     * 30) yields 30.
     */
    public static int getInt(SharedPreferences preferences, String key, int defaultValue) {
        int result = defaultValue;
        if (preferences != null) {
            result = preferences.getInt(key, defaultValue);
        }
        return result;
    }

    /**
     * Stores the value as given; zero or negative timeouts are accepted here.
     */
    public static void saveScanTimeOut(Context context, int timeOut) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(LF_SP_ATTENDANCE, Context.MODE_PRIVATE);
        }
        saveInt(preferences, LF_SCAN_TIME_OUT, timeOut);
    }

    public static int getScanTimeOut(Context context, int defValue) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(LF_SP_ATTENDANCE, Context.MODE_PRIVATE);
        }
        return getInt(preferences, LF_SCAN_TIME_OUT, defValue);
    }

    public static void saveScanAutoFocus(Context context, boolean isStartAutoFocus) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(LF_SP_ATTENDANCE, Context.MODE_PRIVATE);
        }
        saveBoolean(preferences, LF_SCAN_AUTO_FOCUS, isStartAutoFocus);
    }

    /**
     * Defaults to false, so auto focus stays off until true is saved.
     */
    public static boolean getScanAutoFocus(Context context) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(LF_SP_ATTENDANCE, Context.MODE_PRIVATE);
        }
        return getBoolean(preferences, LF_SCAN_AUTO_FOCUS, false);
    }

    /**
     * Defaults to true, unlike the manual-recognize and auto-focus scan flags.
     */
    public static boolean getIsShowScanCursor(Context context) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(LF_SP_ATTENDANCE, Context.MODE_PRIVATE);
        }
        return getBoolean(preferences, LF_SHOW_SCAN_CURSOR, true);
    }

    public static void saveIsShowScanCursor(Context context, boolean isShowScanCursor) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(LF_SP_ATTENDANCE, Context.MODE_PRIVATE);
        }
        saveBoolean(preferences, LF_SHOW_SCAN_CURSOR, isShowScanCursor);
    }

    public static void saveScanIsInFrame(Context context, boolean isInFrame) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(LF_SP_ATTENDANCE, Context.MODE_PRIVATE);
        }
        saveBoolean(preferences, LF_SCAN_IS_IN_FRAME, isInFrame);
    }

    /**
     * The default comes from the caller, so behavior before anything is saved depends on each call
     * site.
     */
    public static boolean getScanIsInFrame(Context context, boolean deaultValue) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(LF_SP_ATTENDANCE, Context.MODE_PRIVATE);
        }
        return getBoolean(preferences, LF_SCAN_IS_IN_FRAME, deaultValue);
    }
}
