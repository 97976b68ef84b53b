package com.android.applibrary.manager;

/**
 * 登录异常（如在其他设备登录）时的回调
 */
public interface OnLoginAnomalyListener {
    void OnLoginAnomaly(String message);
}
