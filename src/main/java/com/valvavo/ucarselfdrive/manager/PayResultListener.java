/*
 * Callbacks for a third-party payment: success, failure, or payment data fetched.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 第三方支付结果
 */
public interface PayResultListener {
    void onPaySucceed();

    void onPayDefeat();

    void onPayDataGetSucess();
}
