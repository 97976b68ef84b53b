package com.valvavo.ucarselfdrive.manager;

/**
 * 步行路线回调
 */
public interface OnWalkRouteSearchedListener {
}
