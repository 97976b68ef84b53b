package com.valvavo.ucarselfdrive.manager;

/**
 * 押金退还检测
 */
public interface DespositReturnListener {
    void onDespositReturnSucesss();
}
