/*
 * Declares a single no-argument callback that carries no scan result.
 */
package com.android.applibrary.manager;

/**
 * 二维码扫描页面结束的回调（LibListenerManager 中保存）
 */
public interface QrScanFinishListener {
    void onQrScanFinish();
}
