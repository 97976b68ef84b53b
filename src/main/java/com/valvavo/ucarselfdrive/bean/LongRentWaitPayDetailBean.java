/*
 * Holds the detail of a pending payment: a description, order and instalment ids, a coupon amount
 * and coupon list, a LongFirstPayBean and a final amount. String getters replace flagged values
 * with "" and store the result back. The bean and list getters return whatever is stored, which
 * may be null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LongRentWaitPayDetailBean implements Serializable{
    private String p1;
    private String p2;
    private LongFirstPayBean p12;
    private ArrayList<Coupon> p11;
    private String p4;
    private String p3;
    private String p8;
    private String p5;

    public String getDescribe() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String describe) {
        this.p1 = describe;
    }

    public String getOrderId() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String orderId) {
        this.p2 = orderId;
    }

    public String getInstalmentId() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String instalmentId) {
        this.p3 = instalmentId;
    }

    public String getCouponMoney() {
        p4 = CommonUtils.isEmptyOrNullString(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String couponMoney) {
        this.p4 = couponMoney;
    }

    public boolean isCanUseCoupon() {
        // This step must run before p5.equals, which would throw NullPointerException on a null
        // p5. With it in place, a missing p5 simply gives false.
        p5 = CommonUtils.isEmptyOrNullString(p5) ? "" : p5;
        // Only the exact value "1" allows coupons.
        return p5.equals("1") ? true : false;
    }

    public String getFinalPay() {
        p8 = CommonUtils.isEmptyOrNullString(p8) ? "" : p8;
        return p8;
    }

    public void setP8(String finalPay) {
        this.p8 = finalPay;
    }

    public LongFirstPayBean getLongFirstPayBean() {
        return p12;
    }

    public void setP12(LongFirstPayBean longFirstPay) {
        this.p12 = longFirstPay;
    }

    public ArrayList<Coupon> getCouponList() {
        return p11;
    }

    public void setP11(ArrayList<Coupon> couponList) {
        this.p11 = couponList;
    }
}
