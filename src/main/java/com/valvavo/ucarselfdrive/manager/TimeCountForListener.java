/*
 * Countdown callbacks carrying the remaining time as text, then a final finish call.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 倒计时时间监听,和服务器校准后
 */
public interface TimeCountForListener {
    void onCountDownTimeUpdate(String countDownTime);

    void onCountDownTimeFinsh();
}
