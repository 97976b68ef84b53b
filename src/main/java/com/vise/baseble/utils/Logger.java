/*
 * Writes debug or info messages to the Android log, under the fixed tag or one the caller
 * supplies.
 */
package com.vise.baseble.utils;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

    private static final String TAG = "ViseBle";

    private Logger() {
    }

    public static void log(String msg) {
        // String.valueOf turns a null message into "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
