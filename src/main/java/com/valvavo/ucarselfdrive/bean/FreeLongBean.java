/*
 * Holds only an order id, which is null unless mapped.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 免押长租订单
 */
public class FreeLongBean implements Serializable {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
