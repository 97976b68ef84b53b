/*
 * Current Unix time in whole seconds, truncated and cast to int.
 */
package com.vise.baseble.utils;

/**
 * 时间戳
 */
public class TimeStamp {

    private TimeStamp() {
    }

    /** 当前秒数(Unix时间) */
    public static int now() {
        return (int) (System.currentTimeMillis() / 1000L);
    }
}
