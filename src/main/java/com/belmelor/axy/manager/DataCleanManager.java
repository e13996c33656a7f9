package com.belmelor.axy.manager;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache: its internal cache folder and, when external storage is
 * mounted, its external cache folder.
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    /**
     * The cache size as text: "0.0MB" when empty, otherwise in KB, MB or GB with up to two
     * decimals, e.g. "12.5KB", "3.02MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir can return null; getFolderSize counts that as 0.
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * Deletes everything inside the cache folders; the folders themselves stay.
     */
    public static void clearAppCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // listFiles returns null for a non-directory or on an I/O error; such a folder is skipped.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Empties a subfolder first, because File.delete does not remove a non-empty
                // directory. Failed deletes are not reported.
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        // A plain file passed here has no listing and counts as 0, not its length.
        File[] fileList = file.listFiles();
        if (fileList == null) {
            return 0;
        }
        for (File f : fileList) {
            if (f.isDirectory()) {
                size += getFolderSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        if (size <= 0) {
            return "0.0MB";
        }
        double kiloByte = size / 1024;
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // stripTrailingZeros drops zeros after rounding: 1024 bytes gives "1KB", and 1536
            // bytes gives "1.5KB".
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "GB";
    }
}
