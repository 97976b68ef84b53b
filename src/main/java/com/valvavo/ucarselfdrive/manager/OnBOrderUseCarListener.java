package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Order;

/**
 * B订单还车状态标志
 */
public interface OnBOrderUseCarListener {
    void onUseCarSucess(Order order);

    void onUseCarFailed(String message);
}
