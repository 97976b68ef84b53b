/*
 * A null-or-empty check, plus an id made by joining the current epoch milliseconds and
 * RandomUtils.randomNumeric(6) as text.
 */
package com.android.applibrary.utils;

/**
 * CharSequence 工具类
 */
public class CharSequenceUtils {

    private CharSequenceUtils() {
        throw new AssertionError();
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 分享编号：当前毫秒时间加 6 位随机数字
     */
    public static String getSharerId() {
        return System.currentTimeMillis() + RandomUtils.randomNumeric(6);
    }
}
