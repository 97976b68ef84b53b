package com.valvavo.ucarselfdrive.manager;

/**
 * 倒计时更新
 */
public interface CountDownTimeUpdateListener {
    void onCountDownTimeUpdate();
}
