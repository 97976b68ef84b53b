/*
 * Keeps one ThrottleTimer per integer request code in a lazily created singleton. allowRequest
 * creates a code's timer on first use and then asks it whether enough time has passed.
 * getRemainingMillis reports the wait, and reset discards a code's timer so the code starts
 * afresh.
 */
package com.valvavo.ucarselfdrive.utils;

import java.util.HashMap;

/**
 * description:请求管理器
 */

public class ThrottleManager {
    //管理多个ThrottleTimer
    private static long defaultIntervalMillis = 1000;

    private ThrottleManager() {
    }

    private HashMap<Integer, ThrottleTimer> throttlers = new HashMap<>();


    //单例
    private static ThrottleManager instance = null;

    /**
     * The instance is created on the first call and reused afterwards, so all callers share one
     * map of timers.
     */
    public static ThrottleManager getInstance() {
        if (instance == null) {
            instance = new ThrottleManager();
        }
        return instance;
    }

    /**
     * @param code   请求唯一编码
     * @param  interval 时间间隔,默认1000ms
     */
    public boolean allowRequest(int code, int ...interval) {
        boolean res = false;
        // A known code reuses its existing timer, so an interval passed on a later call is
        // ignored. Only reset lets a code pick up a new interval.
        if (throttlers.containsKey(code)) {
            ThrottleTimer throttleTimer = throttlers.get(code);
            res = throttleTimer.allowTrigger();
        } else {
            long intervalMillis = defaultIntervalMillis;
            // Exactly one value sets the interval. No value, or two or more, falls back to 1000
            // ms. For example, allowRequest(7, 500) creates a 500 ms timer, and its first call is
            // allowed.
            if(interval!=null && interval.length==1){
                intervalMillis = interval[0];
            }
            ThrottleTimer throttleTimer = new ThrottleTimer(intervalMillis);
            throttlers.put(code, throttleTimer);
            res = throttleTimer.allowTrigger();
        }
        return res;
    }

    /**
     * 如果返回0 可以请求
     * @param code 请求标识
     */
    public  int getRemainingMillis(int code) {
        int result = 0;
        if(throttlers.containsKey(code)){
            // A code with no timer reports 0, meaning a request is allowed. The long result is
            // narrowed to int.
            result = (int) throttlers.get(code).remainingMillis();
        }
        return result;
    }

    /**
     * After removal, the next allowRequest for this code builds a new timer, which allows the
     * first call immediately.
     */
    public void reset(int code) {
        if (throttlers.containsKey(code)) {
            throttlers.remove(code);
        }
    }
}
