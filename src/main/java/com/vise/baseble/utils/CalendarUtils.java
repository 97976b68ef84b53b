/*
 * Builds an epoch millisecond value from UTC date parts.
 */
package com.vise.baseble.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日期工具
 */
public class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * UTC时间转毫秒, month from 1 to 12
     */
    public static long toUtcMillis(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the milliseconds and all other fields, so the same inputs always give the
        // same value; 1970, 1, 1, 0, 0, 0 gives 0.
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }
}
