package com.valvavo.ucarselfdrive.manager;

/**
 * 支付宝取消预授权
 */
public interface OnAliPreAuthorChargeListener {
    void onStatusCharged();
}
