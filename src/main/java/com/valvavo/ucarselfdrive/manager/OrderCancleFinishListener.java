package com.valvavo.ucarselfdrive.manager;

/**
 * 订单取消完成监听
 */
public interface OrderCancleFinishListener {
    void onOrderCancleFinished();
}
