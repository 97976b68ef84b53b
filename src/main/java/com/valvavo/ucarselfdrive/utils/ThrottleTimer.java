/*
 * Allows an action at most once per interval by remembering when it was last allowed, and reports
 * how long a caller still has to wait.
 */
package com.valvavo.ucarselfdrive.utils;

/**
 * description:节流定时器
 */
public class ThrottleTimer {
    //请求间的时间间隔，如果TimeCrrent>lastTriggerTime+intervalElapsed,那么Trigger请求可以被执行，否则被丢弃
    private long intervalElapsed = 1000;
    /**
     * A start value of 0 makes the first allowTrigger pass, because the current epoch time is far
     * beyond any practical interval.
     */
    private long lastTriggerTime = 0;

    /**
     * ThrottleTimer
     *
     * @param _intervalElapsed interval(millis)
     */
    public ThrottleTimer(long _intervalElapsed) {
        intervalElapsed = _intervalElapsed;
    }

    /**
     * 请求一次是否被允许trigger，之后trigger lastTriggerTime
     *
     * @return true 允许，false 不允许
     */
    public boolean allowTrigger() {
        boolean res = false;
        // The test is strict, and only allowed calls move lastTriggerTime. For example, with a
        // 1000 ms interval and a last trigger at 5000, a call at 6000 is refused (1000 is not >
        // 1000), while a call at 6001 passes.
        if (System.currentTimeMillis() - lastTriggerTime > intervalElapsed) {
            res = true;
            lastTriggerTime = System.currentTimeMillis();
        }
        return res;
    }

    /**
     * 查询再过多少时间可以请求，0为可以立即请求
     * 为UI提供进行提示作用
     *
     * @return time
     */

    public long remainingMillis() {
        long res = 0;
        // For example, with a 1000 ms interval and a last trigger at 5000, a call at 5400 returns
        // 600. At exactly 6000 this returns 0, yet allowTrigger still refuses a call in that same
        // millisecond.
        if (System.currentTimeMillis() - lastTriggerTime < intervalElapsed) {
            res = intervalElapsed - (System.currentTimeMillis() - lastTriggerTime);
        }
        return res;

    }
}
