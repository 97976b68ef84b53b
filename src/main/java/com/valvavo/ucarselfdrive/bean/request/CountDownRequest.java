/*
 * Request parameters pairing a carID with an orderID, both strings that their setters assign
 * unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class CountDownRequest extends BaseRequestParams {
    public String carID;
    public String orderID;

    public void setCarID(String carID) {
        this.carID = carID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
