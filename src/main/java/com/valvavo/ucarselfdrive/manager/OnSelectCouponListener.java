package com.valvavo.ucarselfdrive.manager;

/**
 * 优惠券选择
 */
public interface OnSelectCouponListener {
}
