// Stand-in for the Umeng analytics SDK's MobclickAgent: keeps an in-memory log of the events and
// pages the app reports; nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<String> log = new ArrayList<>();

    private static synchronized void record(String entry) {
        log.add(entry);
    }

    /**
     * getLog exists only in this stub: it copies the log under the same lock as record, so a test
     * can read it while events keep arriving.
     */
    public static synchronized List<String> getLog() {
        return new ArrayList<>(log);
    }

    public static void onEvent(Context context, String eventId) {
        record("event:" + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record("event:" + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        record("event:" + eventId + " " + map + " value=" + value);
    }

    public static void onPageStart(String page) {
        record("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd:" + page);
    }

    public static void onResume(Context context) {
        record("resume:" + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("pause:" + context.getClass().getName());
    }
}
