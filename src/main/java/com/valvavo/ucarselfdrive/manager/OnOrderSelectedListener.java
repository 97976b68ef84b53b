package com.valvavo.ucarselfdrive.manager;

/**
 * 订单选择器
 */
public interface OnOrderSelectedListener {
}
