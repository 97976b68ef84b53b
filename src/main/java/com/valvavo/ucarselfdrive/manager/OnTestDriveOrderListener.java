package com.valvavo.ucarselfdrive.manager;

/**
 * 下单成功回调
 */
public interface OnTestDriveOrderListener {
    void onBookedFinished();
}
