/*
 * Holds the result of submitting a long-rent order as seven strings. They are read through getters
 * that replace any value CommonUtils.isEmptyOrNullString flags with "" and store it back.
 * isNeedSign is the one flag, true only when p5 is exactly "1".
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class LongRentSubmitBean implements Serializable {
    private String p1;
    private String p2;
    private String p3;
    private String p7;
    private String p4;
    private String p5;
    private String p6;

    public String getOrderId() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String orderId) {
        this.p1 = orderId;
    }

    /**
     * getP2, getP4 and getP7 keep the raw key names, while their setters take parameters named
     * payDesc, balance and remindText.
     */
    public String getP2() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String payDesc) {
        this.p2 = payDesc;
    }

    public String getLastTime() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String lastTime) {
        this.p3 = lastTime;
    }

    public String getP4() {
        p4 = CommonUtils.isEmptyOrNullString(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String balance) {
        this.p4 = balance;
    }

    public boolean isNeedSign() {
        p5 = CommonUtils.isEmptyOrNullString(p5) ? "" : p5;
        // "0", "" and any other string give false, so a missing p5 makes isNeedSign false.
        return "1".equals(p5) ? true : false;
    }

    public void setP5(String needSign) {
        this.p5 = needSign;
    }

    public String getSignInfo() {
        p6 = CommonUtils.isEmptyOrNullString(p6) ? "" : p6;
        return p6;
    }

    public void setP6(String signInfo) {
        this.p6 = signInfo;
    }

    public String getP7() {
        p7 = CommonUtils.isEmptyOrNullString(p7) ? "" : p7;
        return p7;
    }

    public void setP7(String remindText) {
        this.p7 = remindText;
    }
}
