/*
 * Holds a single pay type string, which the setter stores without checking.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class PayWayTypeRequest extends BaseRequestParams {
    public String payType;

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
