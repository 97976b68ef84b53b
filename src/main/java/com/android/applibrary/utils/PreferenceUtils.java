/*
 * Reads and writes single values in one private SharedPreferences file named by PREFS_NAME,
 * opening it through the context on every call. Each put commits synchronously and returns whether
 * the write reached storage. Each get without a default returns null for strings, -1 for int, long
 * and float, and false for booleans. The methods at the end forward to these under names callers
 * use.
 */
package com.android.applibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类，获取和保存参数时使用
 *
 */
public class PreferenceUtils {
    /**
     * Public and not final, so reassigning it sends all later reads and writes to another file,
     * while values in the old file stay there.
     */
    public static String PREFS_NAME = "TrineaAndroidCommon";

    /**
     * 禁止初始化
     */
    private PreferenceUtils() {
        // Thrown so that even reflective construction fails; the class offers only static methods.
        throw new AssertionError();
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A null value acts the same as removing the key.
        editor.putString(key, value);
        // commit blocks the calling thread until the write finishes and returns false on failure,
        // which is the result each put passes back.
        return editor.commit();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key,
                                   String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // Reading a key that was stored with another type throws ClassCastException.
        return settings.getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(Context context, String key) {
        // A returned -1 cannot be told apart from a stored -1; pass an explicit default when that
        // matters.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, -1L);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return settings.getLong(key, defaultValue);
    }

    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat(Context context, String key) {
        return getFloat(context, key, -1f);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return settings.getFloat(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        // false comes back both for a missing key and for a stored false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    // 以下为调用方使用的名称，与上面同参数的方法相同

    public static String getString3(Context context, String key) {
        return getString(context, key);
    }

    public static String getString2(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    public static String getStringOrDefault(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    public static boolean getBoolean2(Context context, String key) {
        return getBoolean(context, key);
    }

    public static boolean getBoolean3(Context context, String key, boolean defaultValue) {
        return getBoolean(context, key, defaultValue);
    }

    public static boolean saveBoolean(Context context, String key, boolean value) {
        return putBoolean(context, key, value);
    }
}
