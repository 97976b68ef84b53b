package com.valvavo.ucarselfdrive.manager;

/**
 * 优惠券抵扣失败检测
 */
public interface OnFayFailedForCouponListener {
    void onPayFailed();
}
