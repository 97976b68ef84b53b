/*
 * Holds a price quote using the same keys and getter names as the matching part of
 * LongRentOrderSureBean: p0, oc3, the coupon list p11, the payment list p2, and p4, p7 and p8.
 * String getters other than getCountMoney replace a flagged value with "" and store it back.
 * getCountMoney and the two list getters return the field as stored, so they can yield null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LongRentPriceBean implements Serializable {
    private String p0;
    private String oc3;
    private ArrayList<Coupon> p11;
    private ArrayList<PayWayBean> p2;
    private String p4;
    private String p7;
    private String p8;

    public String getP0() {
        p0 = CommonUtils.isEmptyOrNullString(p0) ? "" : p0;
        return p0;
    }

    public void setP0(String plate) {
        this.p0 = plate;
    }

    public String getAllFee() {
        oc3 = CommonUtils.isEmptyOrNullString(oc3) ? "" : oc3;
        return oc3;
    }

    public void setOc3(String allFee) {
        this.oc3 = allFee;
    }

    public ArrayList<Coupon> getCouponList() {
        return p11;
    }

    public void setP11(ArrayList<Coupon> couponList) {
        this.p11 = couponList;
    }

    public String getCountMoney() {
        // Unlike the other string getters here, p4 is not normalised.
        return p4;
    }

    public void setP4(String countMoney) {
        this.p4 = countMoney;
    }

    public String getFirstPay() {
        p7 = CommonUtils.isEmptyOrNullString(p7) ? "" : p7;
        return p7;
    }

    public void setP7(String firstPay) {
        this.p7 = firstPay;
    }

    public ArrayList<PayWayBean> getPayWayList() {
        return p2;
    }

    public void setP2(ArrayList<PayWayBean> payWayList) {
        this.p2 = payWayList;
    }

    public String getFinalPay() {
        p8 = CommonUtils.isEmptyOrNullString(p8) ? "" : p8;
        return p8;
    }

    public void setP8(String finalPay) {
        this.p8 = finalPay;
    }
}
