package com.valvavo.ucarselfdrive.manager;

/**
 * 支付宝押金退还
 */
public interface DespositReturnZhiFuBaoListener {
    void onDespositReturnSucesss();
}
