package com.valvavo.ucarselfdrive.manager;

/**
 * 交通违章详情中点击支付后回调
 */
public interface OnIllegalDetailPayedListener {
    void onIllegalPay();
}
