package com.belmelor.axy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Reads and writes the app's settings file "jieaconfig" (the same file the logout code clears).
 * Every write is committed at once.
 */
public class SharedPreferencesUtils {

    public static final String FILE_NAME = "jieaconfig";

    private SharedPreferencesUtils() {
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveboolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getboolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    public static void delete(Context context, String key) {
        getSp(context).edit().remove(key).commit();
    }

    /**
     * Stores the value with the putter matching its runtime type (String, Integer, Boolean, Float,
     * Long); any other object is stored as its toString(). A null value removes the key.
     */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        editor.commit();
    }

    /**
     * Stores a Serializable object as Base64 of its Java serialization; null removes the key.
     */
    public static void saveObject(Context context, String key, Object object) {
        if (object == null) {
            delete(context, key);
            return;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            oos.close();
            saveString(context, key, Base64Util.encode(baos.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back an object stored by saveObject; null when nothing is stored or it cannot be read.
     */
    public static Object getObject(Context context, String key) {
        String value = getString(context, key, null);
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64Util.decode(value)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
