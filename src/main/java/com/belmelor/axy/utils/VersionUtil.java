package com.belmelor.axy.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own version.
 */
public class VersionUtil {

    private VersionUtil() {
    }

    /**
     * The versionName from the manifest, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0: only the basic package fields are needed. versionName is null when the
            // manifest sets none.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
