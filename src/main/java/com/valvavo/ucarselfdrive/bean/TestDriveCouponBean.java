/*
 * Holds five string fields set through setP1 to setP5 and read back through differently named
 * getters, for example p1 through getCouponMoney and p5 through getStroesPhone. Each getter swaps
 * an empty or null value for "" so callers never get null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class TestDriveCouponBean implements Serializable {

    private String p1;
    private String p2;
    private String p3;
    private String p4;
    private String p5;

    public String getCouponMoney() {
        // The fallback is written back into p1, so after the first call the field itself holds ""
        // instead of null, and a later serialization carries "".
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getEndTime() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getTestDriveStores() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getStoresAddress() {
        p4 = CommonUtils.isEmptyOrNullString(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getStroesPhone() {
        p5 = CommonUtils.isEmptyOrNullString(p5) ? "" : p5;
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }
}
