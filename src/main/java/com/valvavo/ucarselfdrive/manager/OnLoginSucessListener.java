package com.valvavo.ucarselfdrive.manager;

/**
 * 用户登陆了
 */
public interface OnLoginSucessListener {
    void onLoginSucess();
}
