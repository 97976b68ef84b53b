package com.valvavo.ucarselfdrive.manager;

/**
 * 开始用车状态改变
 */
public interface OnStartUseCarStatusListener {
    void onStartUseCarSucess();

    void onStartUseCarFiald();
}
