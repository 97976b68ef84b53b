/*
 * Unlike the other responses, this does not extend BaseResponse; its payload sits in message, not
 * data.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.LoginAnomaly;

/**
 * @描述: 异地登录推送
 */
public class UmengLoginAnomalyResponse {
    private LoginAnomaly message;

    public LoginAnomaly getMessage() {
        return message;
    }
}
