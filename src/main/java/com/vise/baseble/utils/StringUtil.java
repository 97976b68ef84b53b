/*
 * True for null or zero length; a string of spaces is not empty.
 */
package com.vise.baseble.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
