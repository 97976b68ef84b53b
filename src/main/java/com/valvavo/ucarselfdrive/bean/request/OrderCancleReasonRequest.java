/*
 * Collects the input for a cancellation: free-text content, a string of ids, the order id and a
 * phone GPS string. Any list encoding inside ids is left entirely to the caller.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class OrderCancleReasonRequest extends BaseRequestParams {
    public String cancelContent;
    public String ids;
    public String orderID;
    public String phoneGps;

    public void setCancelContent(String cancelContent) {
        this.cancelContent = cancelContent;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPhoneGps(String phoneGps) {
        this.phoneGps = phoneGps;
    }
}
