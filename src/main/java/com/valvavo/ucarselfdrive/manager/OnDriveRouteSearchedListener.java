package com.valvavo.ucarselfdrive.manager;

/**
 * 自驾路线回调
 */
public interface OnDriveRouteSearchedListener {
}
