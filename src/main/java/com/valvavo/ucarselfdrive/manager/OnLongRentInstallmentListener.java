package com.valvavo.ucarselfdrive.manager;

/**
 * 分期打开预授权错误弹框处理
 */
public interface OnLongRentInstallmentListener {
    void onPaySucess();
}
