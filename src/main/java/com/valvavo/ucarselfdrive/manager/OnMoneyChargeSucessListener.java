package com.valvavo.ucarselfdrive.manager;

/**
 * 金额充值成功
 */
public interface OnMoneyChargeSucessListener {
    void onMoneyChargeSucess();
}
