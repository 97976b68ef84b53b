/*
 * Stateless static helpers. They give regex checks for phone, ID-card and integer text, formatting
 * of numbers and dates, spannable text built from SpanStyle ranges, and soft-keyboard control
 * through InputMethodManager. Each date method creates its own SimpleDateFormat, so no formatter
 * is shared between calls.
 */
package com.android.applibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用工具方法：字符串判断与格式化、软键盘、富文本
 */
public class CommonUtils {

    /** 手机号：1 开头的 11 位数字 */
    private static final Pattern MOBILE_PHONE = Pattern.compile("^1\\d{10}$");
    /** 固定电话：可带区号和分机号，如 010-12345678、0571-1234567-123，以及 400/800 号码 */
    private static final Pattern TELEPHONE = Pattern.compile("^((0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?|[48]00-?\\d{3}-?\\d{4})$");
    /** 身份证号：15 位数字，或 17 位数字加一位数字或 X */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    /**
     * An optional minus sign followed by digits, with no limit on length; isInteger adds the range
     * check.
     */
    private static final Pattern INTEGER = Pattern.compile("^-?\\d+$");

    private CommonUtils() {
        throw new AssertionError();
    }

    // ---------------------------------------------------------------- 字符串判断

    /**
     * null、空白或 "null" 时返回 true
     */
    public static boolean isEmptyOrNullString(String str) {
        // null, "  ", "null" and " NULL " all return true; "0" returns false.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        return isEmpty(str);
    }

    public static boolean isMobilePhone(String phone) {
        // The pattern is matched against trimmed text, so leading and trailing spaces do not fail
        // the check.
        return phone != null && MOBILE_PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isTelephoneNumber(String phone) {
        return phone != null && TELEPHONE.matcher(phone.trim()).matches();
    }

    public static boolean isIdCardNumber(String number) {
        return number != null && ID_CARD.matcher(number.trim()).matches();
    }

    public static boolean isInteger(String str) {
        // The regex accepts any length, so parseInt rejects what does not fit an int: "2147483647"
        // returns true and "2147483648" returns false; "+5" and " 5" already fail the regex.
        if (str == null || !INTEGER.matcher(str).matches()) {
            return false;
        }
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 系统设置了 HTTP 代理时返回 true
     */
    public static boolean isProxyEnabled(Context context) {
        // Only the http.proxyHost system property is read; an empty value counts as no proxy.
        String host = System.getProperty("http.proxyHost");
        return host != null && host.length() > 0;
    }

    // ---------------------------------------------------------------- 格式化

    /**
     * 11 位手机号显示为 3-4-4 分组（如 138 1234 5678），其他号码原样返回
     */
    public static String formatPhoneNumber(String phone) {
        if (phone == null) {
            return "";
        }
        String trimmed = phone.trim();
        // " 13812345678 " becomes "138 1234 5678"; a landline such as "010-12345678" is only
        // trimmed.
        if (trimmed.length() == 11 && MOBILE_PHONE.matcher(trimmed).matches()) {
            return trimmed.substring(0, 3) + " " + trimmed.substring(3, 7) + " " + trimmed.substring(7);
        }
        return trimmed;
    }

    /**
     * decimals 为负时保留全部小数位（不用科学计数法），否则四舍五入到 decimals 位
     */
    public static String formatNumber(double value, int decimals) {
        // BigDecimal.valueOf goes through Double.toString, so 2.345 stays exactly 2.345 and rounds
        // half up to "2.35" with 2 decimals; with decimals -1 it prints "2.345". NaN or infinity
        // throws NumberFormatException.
        BigDecimal decimal = BigDecimal.valueOf(value);
        if (decimals >= 0) {
            decimal = decimal.setScale(decimals, BigDecimal.ROUND_HALF_UP);
        }
        return decimal.toPlainString();
    }

    public static String formatDate(long timeMillis, String pattern) {
        // A new formatter is built on every call; the default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    /**
     * 例：3月5日 09:07
     */
    public static String formatDateChinese(long timeMillis) {
        return formatDate(timeMillis, "M月d日 HH:mm");
    }

    /**
     * yyyy-MM-dd HH:mm；时间为 0 或负数时返回 "-"
     */
    public static String formatDateOrDash(long timeMillis) {
        if (timeMillis <= 0) {
            return "-";
        }
        return formatDate(timeMillis, "yyyy-MM-dd HH:mm");
    }

    /**
     * 把字符串资源 argResId 填入格式字符串 formatResId
     */
    public static String getFormattedString(Context context, int formatResId, int argResId) {
        // The format string needs one placeholder such as %s, which takes the text of the second
        // resource.
        return String.format(context.getString(formatResId), context.getString(argResId));
    }

    /**
     * start、end（yyyy-MM-dd）之间的每一天（含两端），格式 yyyy-MM-dd；日期无法解析时为空列表
     */
    public static ArrayList<String> getDatesBetween(String start, String end) {
        ArrayList<String> dates = new ArrayList<String>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // Parsing is lenient by default, so "2024-02-30" is read as 1 March; a parse failure
            // returns the list still empty.
            Date startDate = format.parse(start);
            Date endDate = format.parse(end);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            // Both end days are included: 2024-02-27 to 2024-03-01 gives four dates, and an end
            // before the start gives an empty list.
            while (!calendar.getTime().after(endDate)) {
                dates.add(format.format(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException e) {
            LogUtils.log("common_utils", "getDatesBetween " + e.getMessage());
        }
        return dates;
    }

    // ---------------------------------------------------------------- 富文本

    /**
     * 按 spans 设置颜色/加粗；超出文字范围的 span 被忽略
     */
    public static CharSequence buildSpannable(String text, SpanStyle... spans) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (spans == null) {
            return spannable;
        }
        for (SpanStyle span : spans) {
            // A span is skipped if start < 0, end > text length or start >= end: on "abc", (1,3)
            // is applied while (2,5) and (2,2) are dropped.
            if (span == null || span.getStart() < 0 || span.getEnd() > spannable.length()
                    || span.getStart() >= span.getEnd()) {
                continue;
            }
            // Color 0 means no color span, so a span can set bold alone.
            if (span.getColor() != 0) {
                // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the styled
                // range.
                spannable.setSpan(new ForegroundColorSpan(span.getColor()), span.getStart(), span.getEnd(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (span.isBold()) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), span.getStart(), span.getEnd(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public static CharSequence createSpannable(String text, SpanStyle... spans) {
        return buildSpannable(text, spans);
    }

    // ---------------------------------------------------------------- 软键盘

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The view is focused before the input method is asked to show, so typed input goes to it.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Hiding uses the view's window token, so the view must be attached to a window.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInputForView(Activity activity, View view) {
        hideSoftInput(activity, view);
    }
}
