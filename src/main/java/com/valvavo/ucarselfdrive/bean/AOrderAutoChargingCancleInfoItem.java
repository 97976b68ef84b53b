/*
 * Holds one key-value pair of cancel notice text; with no setters, only reflection-based mapping
 * fills the fields, which otherwise stay null.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 自动计费订单取消提示项
 */
public class AOrderAutoChargingCancleInfoItem implements Serializable {
    private String cancleInfoItemKey;
    private String cancleInfoItemValue;

    public String getCancleInfoItemKey() {
        return cancleInfoItemKey;
    }

    public String getCancleInfoItemValue() {
        return cancleInfoItemValue;
    }
}
