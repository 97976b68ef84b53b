package com.valvavo.ucarselfdrive.manager;

/**
 * 自动检测登陆状态
 */
public interface OnLoginCheckerLister {
    void checkoutLogin();
}
