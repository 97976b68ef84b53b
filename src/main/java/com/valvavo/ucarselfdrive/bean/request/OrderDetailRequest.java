/*
 * Requests order details together with a discount choice. autoSelect, couponId and
 * orderDiscountIndex are all plain strings, and the class imposes no rule about which combination
 * is set; unset fields stay null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class OrderDetailRequest extends BaseRequestParams {
    public String autoSelect;
    public String couponId;
    public String orderDiscountIndex;
    public String orderID;

    public void setAutoSelect(String autoSelect) {
        this.autoSelect = autoSelect;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setOrderDiscountIndex(String orderDiscountIndex) {
        this.orderDiscountIndex = orderDiscountIndex;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
