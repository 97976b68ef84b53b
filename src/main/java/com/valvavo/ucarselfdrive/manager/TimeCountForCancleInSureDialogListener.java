/*
 * Countdown callbacks: remaining time as a preformatted string, then a finish signal.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 取消支付倒计时监听
 */
public interface TimeCountForCancleInSureDialogListener {
    void onCountDownTimeUpdate(String countDownTime);

    void onCountDownTimeFinish();
}
