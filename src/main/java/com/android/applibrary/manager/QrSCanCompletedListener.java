/*
 * Declares a single callback that receives the scan result as a String.
 */
package com.android.applibrary.manager;

/**
 * 二维码扫描完成的回调（LibListenerManager 中保存）
 */
public interface QrSCanCompletedListener {
    void onQrScanCompleted(String result);
}
