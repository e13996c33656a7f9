package com.belmelor.axy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belmelor.axy.bean.LazyCardEntityResponse;

/**
 * The logged-in user's details and a few file and bitmap helpers. The user is kept as JSON under
 * "UserInfo" in the settings file, the key the logout code removes.
 */
public class FileUtil {

    private static final String USER_INFO = "UserInfo";

    private FileUtil() {
    }

    /**
     * Saves the user's details; null removes them.
     */
    public static void saveUserInfo(Context context, LazyCardEntityResponse.UserInfoDetails userInfo) {
        if (userInfo == null) {
            SharedPreferencesUtils.delete(context, USER_INFO);
        } else {
            SharedPreferencesUtils.saveString(context, USER_INFO, GsonUtils.beantoJson(userInfo));
        }
    }

    /**
     * The saved user's details, or null when none are saved.
     */
    public static LazyCardEntityResponse.UserInfoDetails getUserInfo(Context context) {
        String json = SharedPreferencesUtils.getString(context, USER_INFO, null);
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.json2bean(json, LazyCardEntityResponse.UserInfoDetails.class);
    }

    /**
     * Forgets the saved user's details.
     */
    public static void Logout(Context context) {
        saveUserInfo(context, null);
    }

    /**
     * The file name at the end of a URL, without any query or fragment:
     * "http://host/a/b.pdf?x=1" gives "b.pdf".
     */
    public static String extractFileNameFromURL(String url) {
        String name = url;
        int end = name.indexOf('?');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        end = name.indexOf('#');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * Decodes image bytes; null for null or undecodable bytes.
     */
    public static Bitmap byteToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * A copy of the bitmap scaled to percent of its width and height (20 gives a fifth).
     */
    public static Bitmap getScaleZoomBitmap(Bitmap bitmap, int percent) {
        if (bitmap == null) {
            return null;
        }
        int width = Math.max(1, bitmap.getWidth() * percent / 100);
        int height = Math.max(1, bitmap.getHeight() * percent / 100);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
