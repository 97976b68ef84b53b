/*
 * Declares a single callback that receives the LoginAnomaly describing the event.
 */
package com.android.applibrary.manager;

import com.android.applibrary.bean.LoginAnomaly;

/**
 * 登录异常（如在其他设备登录）时的回调
 */
public interface OnLoginAnomalyListener {
    void OnLoginAnomaly(LoginAnomaly loginAnomaly);
}
