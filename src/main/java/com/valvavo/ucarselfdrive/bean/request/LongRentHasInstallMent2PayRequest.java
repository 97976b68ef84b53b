/*
 * Carries only an order id; setOrderId assigns it without checking, so null or empty values pass
 * straight through.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class LongRentHasInstallMent2PayRequest extends BaseRequestParams {
    public String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
