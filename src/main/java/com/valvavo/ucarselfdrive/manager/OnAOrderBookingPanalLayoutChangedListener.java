package com.valvavo.ucarselfdrive.manager;

/**
 * 预约管控中操作布局的切换
 */
public interface OnAOrderBookingPanalLayoutChangedListener {
}
