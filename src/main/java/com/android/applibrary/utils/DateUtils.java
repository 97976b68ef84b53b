/*
 * Static date helpers. Each call builds a fresh Locale.CHINA SimpleDateFormat through formatter,
 * so no formatter is shared unless a caller passes one in. Many public methods are aliases that
 * forward to formatDate, parseTime, addDays or formatSecondsToDuration. Parsing helpers return
 * milliseconds as a decimal string rather than a long, and all formatting and parsing use the
 * device's default time zone.
 */
package com.android.applibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的格式化、解析与计算（时间戳均为毫秒，时长参数为秒）
 */
public class DateUtils {

    /** 例：2024-03-05 */
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String DATE_PATTERN = FORMAT_DATE;
    /** 例：2024-03-05 09:07 */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Several constant names alias one pattern string, so changing DATE_FORMAT changes all of
     * them.
     */
    public static final String FORMAT_DATE_TIME = DATE_FORMAT;
    public static final String PATTERN_DATE_TIME = DATE_FORMAT;
    public static final String PICK_TIME_FORMAT = DATE_FORMAT;
    /** 例：2024-03-05 09:07:30 */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** 例：09:07 */
    public static final String FORMAT_TIME = "HH:mm";
    public static final String SHOW_TIME_FORMAT = FORMAT_TIME;
    /** 例：3月5日 星期二 */
    public static final String FORMAT_DATE_LABEL = "M月d日 EEEE";
    public static final String DISPLAY_DATE_PATTERN = FORMAT_DATE_LABEL;
    /** 例：03月05日 */
    public static final String MONTH_DAY_FORMAT = "MM月dd日";
    /** 例：星期二 */
    public static final String WEEK_FORMAT = "EEEE";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private DateUtils() {
        throw new AssertionError();
    }

    /**
     * A new instance per call, since SimpleDateFormat holds mutable parse state.
     */
    private static SimpleDateFormat formatter(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    // ---------------------------------------------------------------- 毫秒 -> 文字

    public static String formatDate(long timeMillis, String pattern) {
        return formatter(pattern).format(new Date(timeMillis));
    }

    /**
     * Uses the caller's formatter as is, with its own time zone and locale; a single instance must
     * not be used from several threads at once.
     */
    public static String formatDate(long timeMillis, SimpleDateFormat format) {
        return format.format(new Date(timeMillis));
    }

    public static String format(long timeMillis, String pattern) {
        return formatDate(timeMillis, pattern);
    }

    public static String formatTime(long timeMillis, String pattern) {
        return formatDate(timeMillis, pattern);
    }

    public static String formatTimestamp(long timeMillis, String pattern) {
        return formatDate(timeMillis, pattern);
    }

    public static String millisToDate(long timeMillis, String pattern) {
        return formatDate(timeMillis, pattern);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDateTime(long timeMillis) {
        return formatDate(timeMillis, DATE_FORMAT);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDateMinute(long timeMillis) {
        return formatDate(timeMillis, DATE_FORMAT);
    }

    /** yyyy-MM-dd HH:mm；时间为 0 或负数时返回 "-" */
    public static String formatDateOrDash(long timeMillis) {
        return timeMillis <= 0 ? "-" : formatDate(timeMillis, DATE_FORMAT);
    }

    public static Date getCurrentTime() {
        return new Date();
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatTime(Date date) {
        return formatter(DATE_TIME_FORMAT).format(date);
    }

    /**
     * 倒计时秒数显示为 mm:ss（满一小时为 HH:mm:ss）
     */
    public static String formatTime(long seconds) {
        // Converts seconds to milliseconds for formatCountDownTime: 3725 gives "01:02:05", and 65
        // gives "01:05".
        return formatCountDownTime(seconds * 1000);
    }

    /** 当天 0 点的毫秒数 */
    public static long getDayStart(long timeMillis) {
        // Calendar.getInstance uses the default time zone, so the result is local midnight of that
        // day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // ---------------------------------------------------------------- 文字 -> 毫秒（以字符串返回）

    private static String parseMillis(String time, String pattern) throws ParseException {
        return String.valueOf(formatter(pattern).parse(time).getTime());
    }

    /** 按 pattern 解析，返回毫秒数的字符串；无法解析时为 "0" */
    public static String parseTime(String time, String pattern) {
        try {
            return parseMillis(time, pattern);
        } catch (Exception e) {
            // Any exception, whether from null or malformed text or a bad pattern, is logged and
            // becomes "0".
            LogUtils.log("date_utils", "parseTime " + time + " " + e.getMessage());
            return "0";
        }
    }

    /** 解析 yyyy-MM-dd HH:mm 或 yyyy-MM-dd HH:mm:ss，返回毫秒数的字符串 */
    public static String parseTime(String time) throws ParseException {
        if (time == null) {
            // Null is reported as a ParseException, so callers only have to handle one exception
            // type.
            throw new ParseException("null", 0);
        }
        // The pattern is chosen by trimmed length: "2024-03-05 09:07" has 16 characters and uses
        // minutes, while "2024-03-05 09:07:30" has 19 and uses seconds.
        String pattern = time.trim().length() > 16 ? DATE_TIME_FORMAT : DATE_FORMAT;
        return parseMillis(time.trim(), pattern);
    }

    public static String dateToTimestamp(String time, String pattern) {
        return parseTime(time, pattern);
    }

    public static String dateToMillis(String time, String pattern) {
        return parseTime(time, pattern);
    }

    /** 解析 yyyy-MM-dd HH:mm:ss */
    public static String toTimestamp(String time) throws ParseException {
        return parseMillis(time, DATE_TIME_FORMAT);
    }

    public static String getTimeMillis(String time) throws ParseException {
        return parseMillis(time, DATE_TIME_FORMAT);
    }

    public static String parseDate(String time) throws ParseException {
        return parseMillis(time, DATE_TIME_FORMAT);
    }

    public static String toMillisString(String time) throws ParseException {
        return parseTime(time);
    }

    // ---------------------------------------------------------------- 日期计算

    /**
     * date（yyyy-MM-dd，可带时间）加 days 天，返回 yyyy-MM-dd
     */
    public static String addDays(int days, String date) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // DateFormat.parse(String) can stop before the end of the text, so "2024-02-27 10:00" is
        // read as midnight of that day; adding 3 days then gives "2024-03-01" in a leap year.
        calendar.setTime(formatter(FORMAT_DATE).parse(date));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatDate(calendar.getTimeInMillis(), FORMAT_DATE);
    }

    public static String offsetDate(int days, String date) throws ParseException {
        return addDays(days, date);
    }

    public static String formatDayOffset(int days, String date) throws ParseException {
        return addDays(days, date);
    }

    /**
     * 两个月份（yyyy-MM）之间相差的月数
     */
    public static int getMonthSpace(String startMonth, String endMonth) throws ParseException {
        SimpleDateFormat format = formatter("yyyy-MM");
        Calendar start = Calendar.getInstance();
        start.setTime(format.parse(startMonth));
        Calendar end = Calendar.getInstance();
        end.setTime(format.parse(endMonth));
        // Only the year and month fields count, and abs makes the order irrelevant: "2023-11" to
        // "2024-02" is 12 + 1 - 10 = 3.
        return Math.abs((end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH));
    }

    // ---------------------------------------------------------------- 时长

    /**
     * 秒数显示为“x天x小时x分钟”，省略开头为 0 的单位；不足一分钟显示“0分钟”
     */
    public static String formatSecondsToDuration(String seconds) {
        // Null or non-numeric text counts as 0 seconds and gives "0分钟".
        long total = parseLong(seconds);
        long days = total / 86400;
        long hours = total % 86400 / 3600;
        long minutes = total % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        // 90061 s is 1 day (86400), 1 hour (3600) and 1 minute, with the leftover second dropped:
        // "1天1小时1分钟". Hours are printed whenever days are, so 86520 gives "1天0小时2分钟".
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(minutes).append("分钟");
        return sb.toString();
    }

    public static String formatSeconds(String seconds) {
        return formatSecondsToDuration(seconds);
    }

    public static String formatDuration(String seconds) {
        return formatSecondsToDuration(seconds);
    }

    public static String formatDurationString(String seconds) {
        return formatSecondsToDuration(seconds);
    }

    /**
     * 剩余毫秒数显示为 mm:ss（满一小时为 HH:mm:ss）
     */
    public static String formatCountDownTime(long millis) {
        // Negative input is clamped to 0 and leftover milliseconds are truncated: 59999 gives
        // "00:59", and 3600000 gives "01:00:00".
        long total = Math.max(0, millis) / 1000;
        long hours = total / 3600;
        long minutes = total % 3600 / 60;
        long seconds = total % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * 剩余秒数显示为“x分x秒”（满一小时为“x小时x分”）
     */
    public static String formatLeftTime(long seconds) {
        // Seconds are dropped once an hour is reached: 3725 gives "1小时2分", 125 gives "2分5秒", and a
        // negative input gives "0分0秒".
        long total = Math.max(0, seconds);
        long hours = total / 3600;
        long minutes = total % 3600 / 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分";
        }
        return minutes + "分" + total % 60 + "秒";
    }

    private static long parseLong(String value) {
        try {
            // Trims before parsing; null or non-numeric text throws, is caught here and becomes 0.
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
