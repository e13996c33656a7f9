package com.belmelor.axy.utils;

import com.belmelor.axy.bean.JsonResult;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON conversion with one shared Gson. Parsing methods return null when the text is not valid
 * for the target type, so callers can test the result instead of catching.
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static <T> T json2bean(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String beantoJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Parses a JSON array text with a TypeToken type, e.g. ArrayList&lt;CommentPhoto&gt;.
     */
    public static List json2List(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Re-reads response.list of a generic reply as a typed list; an absent list gives an empty one.
     */
    public static List Json2List(JsonResult result, Type type) {
        if (result == null || result.getResponse() == null || result.getResponse().getList() == null) {
            return new ArrayList();
        }
        List list = gson.fromJson(gson.toJson(result.getResponse().getList()), type);
        return list == null ? new ArrayList() : list;
    }

    /**
     * Re-reads response.cont of a generic reply as an object of the given class; null when absent.
     */
    public static Object Json2Obj(JsonResult result, Class<?> clazz) {
        if (result == null || result.getResponse() == null || result.getResponse().getCont() == null) {
            return null;
        }
        return gson.fromJson(gson.toJson(result.getResponse().getCont()), clazz);
    }
}
