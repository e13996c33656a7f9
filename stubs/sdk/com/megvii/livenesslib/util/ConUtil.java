// Stand-in for the Megvii liveness helper (com.megvii.livenesslib.util): UUID strings.
package com.megvii.livenesslib.util;

import android.content.Context;

import java.util.UUID;

public class ConUtil {

    /** A new random UUID on every call (callers renew their per-submit "verify" value with it). */
    public static String getUUIDString(Context context) {
        return UUID.randomUUID().toString();
    }
}
