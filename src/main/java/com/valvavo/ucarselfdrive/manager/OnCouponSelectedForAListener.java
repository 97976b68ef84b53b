package com.valvavo.ucarselfdrive.manager;

/**
 * 优惠券选择监听
 */
public interface OnCouponSelectedForAListener {
}
