package com.valvavo.ucarselfdrive.manager;

/**
 * 预授权退款
 */
public interface OnThirdReturnDespositListener {
    void onReturnSucess();
}
