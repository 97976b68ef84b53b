package com.valvavo.ucarselfdrive.manager;

/**
 * 下一步操作监听
 */
public interface OnSlideDrawListener {
}
