/*
 * Carries an order id and its amount. The amount is a string, so parse it before doing arithmetic.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 短租续租订单
 */
public class ShortReRentOrderBean implements Serializable {
    private String orderId;
    private String orderMoney;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderMoney() {
        return orderMoney;
    }
}
