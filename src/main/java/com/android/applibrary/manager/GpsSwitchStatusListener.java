/*
 * Single-method callback that reports whether GPS is now on.
 */
package com.android.applibrary.manager;

/**
 * GPS 开关状态变化的回调
 */
public interface GpsSwitchStatusListener {
    void gpsSwitche(boolean gpsOpen);
}
