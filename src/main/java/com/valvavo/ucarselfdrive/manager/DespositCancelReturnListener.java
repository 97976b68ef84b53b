package com.valvavo.ucarselfdrive.manager;

/**
 * 押金取消退事件监听
 */
public interface DespositCancelReturnListener {
    void onDespositCancelReturnSucesss();

    void onDespositCancelReturnFailed();
}
