/*
 * Read-only wallet figures kept as strings, with one flag turned into a boolean.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 钱包余额信息
 */
public class BalanceDataBean implements Serializable {
    private String available;//账户余额
    private String deposit;//违章押金
    private String rebatesBalance;//虚拟币余额
    private String acccountdeposit;//账户押金
    private String canReturnDeposit;//是否可退押金：1可退

    public String getAvailable() {
        return available;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getRebatesBalance() {
        return rebatesBalance;
    }

    public String getAcccountdeposit() {
        return acccountdeposit;
    }

    /**
     * True only for the exact string "1"; null, "0" or any other value gives false, so a missing
     * field reads as not refundable.
     */
    public boolean canReturnDesposit() {
        return "1".equals(canReturnDeposit);
    }
}
