/*
 * Request parameters carrying one order id in orderID. The field is public, and the setter only
 * assigns it.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class AOrderAutoChargingCancleRequest extends BaseRequestParams {
    public String orderID;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
