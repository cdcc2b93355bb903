package com.dorraria.ykcs.utils;

import com.google.gson.Gson;

/**
 * JSON through Gson, the converter the app's Retrofit calls use, so a bean passed between screens
 * reads back under the same field names as the server's answer.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null for empty or unreadable text, so callers can test the result instead of catching.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            LogUtils.e("JsonUtils", "not " + cls.getSimpleName() + ": " + json);
            return null;
        }
    }
}
