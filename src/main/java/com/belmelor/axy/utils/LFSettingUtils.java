package com.belmelor.axy.utils;

/**
 * 设置类
 */
public class LFSettingUtils {

    /**
     * 如果竖屏进行扫描 值为 0；
     */
    public final static int LF_SCAN_ORIENTATION_PORTRAIT = 0;

    /**
     * 横屏扫描，手机左侧是摄像头 值为1；
     */
    public final static int LF_SCAN_ORIENTATION_LANDSCAPE_LEFT = 1;

    /**
     * 横屏扫描，手机右侧是摄像头 值为2；
     */
    public final static int LF_SCAN_ORIENTATION_LANDSCAPE_RIGHT = 2;
}
