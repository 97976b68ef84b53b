package com.valvavo.ucarselfdrive.manager;

/**
 * 订单状态改变
 */
public interface OnOrderStatusChangeListener {
    void onOrderChanged(String orderStatus);
}
