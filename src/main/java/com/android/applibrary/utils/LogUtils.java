/*
 * Gates Android logging on one static flag. It starts true, and init replaces it with whether the
 * application carries FLAG_DEBUGGABLE, so anything logged before init is always emitted. print,
 * printLog and debug are aliases for log at debug level, while info and error log at their own
 * levels.
 */
package com.android.applibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 日志工具类：仅在可调试（debuggable）的包里输出日志
 */
public class LogUtils {

    private static boolean debug = true;

    private LogUtils() {
        throw new AssertionError();
    }

    /**
     * 根据应用是否可调试决定是否输出日志
     */
    public static void init(Context context) {
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg, Throwable tr) {
        if (debug) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void printLog(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
