/*
 * Read-only discount name and amount; the amount is a string and is never parsed here.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 订单优惠项
 */
public class DisCountBean implements Serializable {
    private String discountName;
    private String discountMoney;

    public String getDiscountName() {
        return discountName;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }
}
