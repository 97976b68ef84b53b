/*
 * Stores and reads string values in one private preferences file that every caller shares.
 */
package com.android.applibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public class SharedPreferencesUtils {

    private static final String PREFS_NAME = "app_settings";

    private SharedPreferencesUtils() {
        throw new AssertionError();
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread and returns whether the write reached
        // storage, and putString passes that on.
        return editor.commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
