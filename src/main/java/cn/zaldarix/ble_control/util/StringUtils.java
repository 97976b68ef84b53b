/*
 * Null-tolerant emptiness check and decimal parsing that returns null instead of throwing.
 */
package cn.zaldarix.ble_control.util;

/**
 * 字符串工具
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 十进制字符串转整数, null when it is not a number.
     */
    public static Integer toInteger(String str) {
        if (isEmpty(str)) {
            return null;
        }
        try {
            // Surrounding spaces are trimmed, so " 12 " gives 12, while a blank string, 12.5 or a
            // value beyond the int range gives null.
            return Integer.valueOf(str.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
