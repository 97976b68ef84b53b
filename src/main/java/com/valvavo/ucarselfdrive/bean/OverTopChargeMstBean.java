/*
 * Pairs a message with a price. The price is a string, so callers parse it before doing
 * arithmetic.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 超时费用项
 */
public class OverTopChargeMstBean implements Serializable {
    private String message;
    private String price;

    public String getMessage() {
        return message;
    }

    public String getPrice() {
        return price;
    }
}
