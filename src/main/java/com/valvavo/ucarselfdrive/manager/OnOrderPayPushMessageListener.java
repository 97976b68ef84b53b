package com.valvavo.ucarselfdrive.manager;

/**
 * 收到支付成功推送
 */
public interface OnOrderPayPushMessageListener {
    void onOrderPaySucessPush();
}
