/*
 * Describes one payment option by mode, display name and icon path, all kept as strings.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PayWayInfo implements Serializable {
    private String paymentMode;
    private String paymentName;
    private String iconPath;
    /**
     * sort is text, so plain string ordering puts "10" before "9"; parse it to an integer when
     * ordering.
     */
    private String sort;

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getSort() {
        return sort;
    }
}
