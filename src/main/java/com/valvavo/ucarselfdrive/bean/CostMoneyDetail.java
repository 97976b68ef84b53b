/*
 * Read-only ledger entry whose account and direction codes are turned into boolean checks.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 消费明细
 */
public class CostMoneyDetail implements Serializable {
    private String money;
    private String time;
    private String tradeType;
    private String accountType;//1现金账户 2虚拟现金账户
    private String direction;//1收入 2支出

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getTradeType() {
        return tradeType;
    }

    /**
     * Each pair of checks compares one exact code, so for null or an unknown code both methods of
     * the pair return false.
     */
    public boolean isCashCost() {
        return "1".equals(accountType);
    }

    public boolean isVirCashCost() {
        return "2".equals(accountType);
    }

    public boolean isAdd() {
        return "1".equals(direction);
    }

    public boolean isSub() {
        return "2".equals(direction);
    }
}
