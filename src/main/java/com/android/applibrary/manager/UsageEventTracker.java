/*
 * Reports custom user-behavior events to the Umeng analytics SDK through MobclickAgent. Paired
 * public code and label strings name the events. trackEvent sends an event id with an attribute
 * map, after first adding a count to that map.
 */
package com.android.applibrary.manager;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 统计之自定义事件埋点
 */
public class UsageEventTracker {

    private static UsageEventTracker instance;
    private static Context appContext;

    /**
     * Each code field has a label field with the same numeric suffix; both are mutable statics,
     * not final constants.
     */
    public static String EVENT_CODE_1001 = "1001";
    public static String EVENT_LABEL_1001 = "选车";
    public static String EVENT_CODE_1002 = "1002";
    public static String EVENT_LABEL_1002 = "确认用车";
    public static String EVENT_CODE_1003 = "1003";
    public static String EVENT_LABEL_1003 = "取消用车";
    public static String EVENT_CODE_1004 = "1004";
    public static String EVENT_LABEL_1004 = "找车";
    public static String EVENT_CODE_1005 = "1005";
    public static String EVENT_LABEL_1005 = "开锁";
    public static String EVENT_CODE_1006 = "1006";
    public static String EVENT_LABEL_1006 = "锁车";
    public static String EVENT_CODE_1007 = "1007";
    public static String EVENT_LABEL_1007 = "还车";
    public static String EVENT_CODE_1008 = "1008";
    public static String EVENT_LABEL_1008 = "确认还车";
    public static String EVENT_CODE_1009 = "1009";
    public static String EVENT_LABEL_1009 = "确认支付";
    public static String EVENT_CODE_1010 = "1010";
    public static String EVENT_LABEL_1010 = "微信充值";
    public static String EVENT_CODE_1011 = "1011";
    public static String EVENT_LABEL_1011 = "支付宝充值";
    public static String EVENT_CODE_1012 = "1012";
    public static String EVENT_LABEL_1012 = "微信支付";
    public static String EVENT_CODE_1013 = "1013";
    public static String EVENT_LABEL_1013 = "支付宝支付";
    public static String EVENT_CODE_1014 = "1014";
    public static String EVENT_LABEL_1014 = "找车导航";
    public static String EVENT_CODE_1015 = "1015";
    public static String EVENT_LABEL_1015 = "充电桩导航";
    public static String EVENT_CODE_1016 = "1016";
    public static String EVENT_LABEL_1016 = "找车导航";

    private UsageEventTracker(Context context) {
        appContext = context;
    }

    /**
     * Only the first caller's context is kept; contexts passed in later calls are ignored.
     */
    public static synchronized UsageEventTracker getInstance(Context context) {
        if (null == instance) {
            instance = new UsageEventTracker(context);
        }
        return instance;
    }

    /**
     * 用户行为埋点
     */
    public void trackEvent(Context context, String eventId, HashMap<String, String> attrMap, int count) {

        // 在参数HashMap 中加入计数值
        attrMap.put("__ct__", String.valueOf(count));
        // attrMap must be non-null and is changed in place: the count is stored as a string under
        // the __ct__ key, so a count of 3 stores "3" and overwrites any earlier value there. The
        // context argument, not the stored appContext, is passed to MobclickAgent.
        MobclickAgent.onEvent(context, eventId, attrMap);
    }
}
