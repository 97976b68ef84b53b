/*
 * Holds one process-wide in-memory map of strings, created lazily by the synchronized getInstance.
 */
package com.android.applibrary.manager;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * @title 字符缓存类
 * @describe 内存缓存字符串
 */

public class StringCache {

    private static StringCache instance;

    private HashMap<String, String> cache;

    private StringCache() {
        this.cache = new HashMap<>();
    }

    public static synchronized StringCache getInstance() {

        if (null == instance) {
            instance = new StringCache();
        }
        return instance;
    }

    /**
     * Null or empty keys are ignored, and an existing key keeps its first value; a null value can
     * still be stored.
     */
    public void putIfAbsent(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (!cache.containsKey(key)) {
            cache.put(key, value);
        }
    }

    /**
     * Returns the live map, so any change a caller makes affects the shared cache.
     */
    public HashMap<String, String> getCache() {
        return cache;
    }
}
