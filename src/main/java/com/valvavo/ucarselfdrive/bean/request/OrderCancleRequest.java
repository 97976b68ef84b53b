/*
 * Holds only the order id; its field is spelled orderID, unlike the orderId used by several
 * sibling requests.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class OrderCancleRequest extends BaseRequestParams {
    public String orderID;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
