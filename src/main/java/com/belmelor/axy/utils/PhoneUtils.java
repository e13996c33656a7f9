package com.belmelor.axy.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device identity for request headers and analytics.
 */
public class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * The device's ANDROID_ID. Where the system has none, an ID generated once and kept in the
     * settings file under "deviceid" stands in for it.
     */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isEmpty(id)) {
            id = SharedPreferencesUtils.getString(context, "deviceid", null);
            if (StringUtils.isEmpty(id)) {
                id = StringUtils.getUuid();
                SharedPreferencesUtils.saveString(context, "deviceid", id);
            }
        }
        return id;
    }
}
