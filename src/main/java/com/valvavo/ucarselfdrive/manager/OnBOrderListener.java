package com.valvavo.ucarselfdrive.manager;

/**
 * B订单未使用时监听
 */
public interface OnBOrderListener {
    void onBOrderReturnSucesss(String applyStatus);
}
