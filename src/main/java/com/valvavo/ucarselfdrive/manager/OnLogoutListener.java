package com.valvavo.ucarselfdrive.manager;

/**
 * 用户登出了
 */
public interface OnLogoutListener {
    void onLogout();
}
