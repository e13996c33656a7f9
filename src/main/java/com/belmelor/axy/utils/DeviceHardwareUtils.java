package com.belmelor.axy.utils;

import android.hardware.Camera;

/**
 * Hardware checks.
 */
public class DeviceHardwareUtils {

    private DeviceHardwareUtils() {
    }

    /**
     * True when the camera can be opened now; false when it is missing, busy or not permitted.
     * The camera is released again at once.
     */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            // Opens the first back-facing camera; returns null when there is none.
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            // 部分机型在没有权限时open不报错，获取参数时才报错
            camera.getParameters();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                // Released on every path, or the camera stays locked and later open() calls fail.
                camera.release();
            }
        }
    }
}
