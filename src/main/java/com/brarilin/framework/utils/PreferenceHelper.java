/*
 * Reads and writes single values in a named, app-private SharedPreferences file. Every call
 * fetches the file with getSp and, for writes, commits one key through apply, so the value is in
 * memory at once and is written to disk in the background.
 */
package com.brarilin.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描 述 : SharedPreferences 读写工具，fileName 为偏好文件名
 */
public class PreferenceHelper {

    private static SharedPreferences getSp(Context context, String fileName) {
        // The same fileName always maps to the same cached SharedPreferences object, so fetching
        // it on every call is cheap.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String fileName, String key, String value) {
        // apply does not report failure. When a later read needs the disk write to be finished,
        // commit would be needed instead.
        getSp(context, fileName).edit().putString(key, value).apply();
    }

    public static void write(Context context, String fileName, String key, int value) {
        getSp(context, fileName).edit().putInt(key, value).apply();
    }

    public static void write(Context context, String fileName, String key, long value) {
        getSp(context, fileName).edit().putLong(key, value).apply();
    }

    public static void write(Context context, String fileName, String key, boolean value) {
        getSp(context, fileName).edit().putBoolean(key, value).apply();
    }

    /**
     * 没有保存时返回 ""
     */
    public static String readString(Context context, String fileName, String key) {
        // The empty string is the default, so a missing key cannot be told apart from a saved "".
        return readString(context, fileName, key, "");
    }

    public static String readString(Context context, String fileName, String key, String defValue) {
        // A key that was saved with another type, such as an int, makes getString throw
        // ClassCastException, so keys must be read with the type they were written with.
        return getSp(context, fileName).getString(key, defValue);
    }

    /**
     * 没有保存时返回 0
     */
    public static int readInt(Context context, String fileName, String key) {
        return readInt(context, fileName, key, 0);
    }

    public static int readInt(Context context, String fileName, String key, int defValue) {
        return getSp(context, fileName).getInt(key, defValue);
    }

    /**
     * 没有保存时返回 0
     */
    public static long readLong(Context context, String fileName, String key) {
        // 0 is returned both for a missing key and for a saved 0.
        return getSp(context, fileName).getLong(key, 0L);
    }

    /**
     * 没有保存时返回 false
     */
    public static boolean readBoolean(Context context, String fileName, String key) {
        return getSp(context, fileName).getBoolean(key, false);
    }

    public static void remove(Context context, String fileName, String key) {
        // A missing key is ignored.
        getSp(context, fileName).edit().remove(key).apply();
    }
}
