/*
 * Holds one relet order entry as three strings: the order id p1, the title p2 and the time p3.
 * Each getter returns "" in place of any value that CommonUtils.isEmptyOrNullString flags and
 * keeps that "" in the field.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class LongRentReletOrderBean implements Serializable {
    private String p1;
    private String p2;
    private String p3;

    public String getOrderId() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String orderId) {
        this.p1 = orderId;
    }

    public String getOrderTitle() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String orderTitle) {
        this.p2 = orderTitle;
    }

    public String getTime() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String time) {
        this.p3 = time;
    }
}
