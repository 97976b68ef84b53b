/*
 * Carries an order confirmation as serializable string fields plus a LongCar, a fee map, a coupon
 * list and a list of PayWayBean entries. Most string getters replace a value that
 * CommonUtils.isEmptyOrNullString flags with "" and store that back, so the result can be shown or
 * joined without a null check. getCountMoney and getRentInfo are exceptions and can return null.
 * The collections and the LongCar are returned as stored references, so a caller's changes to them
 * are seen by this bean.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class LongRentOrderSureBean implements Serializable {
    private LongCar ct;
    private String p0;
    private String oc0;
    private String oc4;
    private String oc5;
    private String oc1;
    private String oc2;
    private String oc3;
    private Map<String, String> ob;
    private ArrayList<Coupon> p11;
    private String p3;
    private String p1;
    private String p12;
    private String p13;
    private String p7;
    private String ldyh;
    private String oc6;
    private String oc7;
    private String oc8;
    private String oc9;
    private String p14;
    /**
     * p14_1 pairs with p14: getServicingFee returns p14 and getServicingFeeDes returns p14_1.
     */
    private String p14_1;
    private String p8;
    private String p9;
    private String p6;
    private String p4;
    private ArrayList<PayWayBean> p2;

    public String getP0() {
        // Because the normalised value is stored back, a bean read once carries "" in p0 rather
        // than null when serialized.
        p0 = CommonUtils.isEmptyOrNullString(p0) ? "" : p0;
        return p0;
    }

    public void setP0(String plate) {
        this.p0 = plate;
    }

    public String getTitle() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String title) {
        this.p3 = title;
    }

    public LongCar getCt() {
        return ct;
    }

    public void setCt(LongCar carDetail) {
        this.ct = carDetail;
    }

    public Map<String, String> getOb() {
        return ob;
    }

    public void setOb(Map<String, String> feeItems) {
        this.ob = feeItems;
    }

    public String getCarRentFee() {
        // oc0 through oc9 each have their own getter. All of them follow this normalise-and-store
        // step, so any of them may be "" while the others are set.
        oc0 = CommonUtils.isEmptyOrNullString(oc0) ? "" : oc0;
        return oc0;
    }

    public void setOc0(String carRentFee) {
        this.oc0 = carRentFee;
    }

    public String getBaseFee() {
        oc1 = CommonUtils.isEmptyOrNullString(oc1) ? "" : oc1;
        return oc1;
    }

    public void setOc1(String baseFee) {
        this.oc1 = baseFee;
    }

    public String getMoreFee() {
        oc2 = CommonUtils.isEmptyOrNullString(oc2) ? "" : oc2;
        return oc2;
    }

    public void setOc2(String moreFee) {
        this.oc2 = moreFee;
    }

    public String getAllFee() {
        oc3 = CommonUtils.isEmptyOrNullString(oc3) ? "" : oc3;
        return oc3;
    }

    public void setOc3(String allFee) {
        this.oc3 = allFee;
    }

    public String getBaseInfoStr() {
        oc4 = CommonUtils.isEmptyOrNullString(oc4) ? "" : oc4;
        return oc4;
    }

    public void setOc4(String baseInfoStr) {
        this.oc4 = baseInfoStr;
    }

    public String getMoreInfoStr() {
        oc5 = CommonUtils.isEmptyOrNullString(oc5) ? "" : oc5;
        return oc5;
    }

    public void setOc5(String moreInfoStr) {
        this.oc5 = moreInfoStr;
    }

    public String getSendToHomeStr() {
        oc6 = CommonUtils.isEmptyOrNullString(oc6) ? "" : oc6;
        return oc6;
    }

    public void setOc6(String sendToHomeStr) {
        this.oc6 = sendToHomeStr;
    }

    public String getPickToHomeStr() {
        oc7 = CommonUtils.isEmptyOrNullString(oc7) ? "" : oc7;
        return oc7;
    }

    public void setOc7(String pickToHomeStr) {
        this.oc7 = pickToHomeStr;
    }

    public String getSendToHomeServiceStr() {
        oc8 = CommonUtils.isEmptyOrNullString(oc8) ? "" : oc8;
        return oc8;
    }

    public void setOc8(String sendToHomeServiceStr) {
        this.oc8 = sendToHomeServiceStr;
    }

    public String getPickToHomeServiceStr() {
        oc9 = CommonUtils.isEmptyOrNullString(oc9) ? "" : oc9;
        return oc9;
    }

    public void setOc9(String pickToHomeServiceStr) {
        this.oc9 = pickToHomeServiceStr;
    }

    public String getUrl() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String url) {
        this.p1 = url;
    }

    public ArrayList<Coupon> getCouponList() {
        return p11;
    }

    public void setP11(ArrayList<Coupon> couponList) {
        this.p11 = couponList;
    }

    public String getCountMoney() {
        // Returns p4 untouched, so a missing value reaches the caller as null, unlike getFirstPay
        // and getFinalPay.
        return p4;
    }

    public void setP4(String countMoney) {
        this.p4 = countMoney;
    }

    public String getRentInfo() {
        // Returns p6 untouched, so it may be null.
        return p6;
    }

    public void setP6(String rentInfo) {
        this.p6 = rentInfo;
    }

    public String getFirstPay() {
        p7 = CommonUtils.isEmptyOrNullString(p7) ? "" : p7;
        return p7;
    }

    public void setP7(String firstPay) {
        this.p7 = firstPay;
    }

    public ArrayList<PayWayBean> getPayWayList() {
        // Returns the stored list itself, or null if none was set.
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

    public String getLdyh() {
        // ldyh keeps its raw key name in its getter, but it goes through the same
        // normalise-and-store step.
        ldyh = CommonUtils.isEmptyOrNullString(ldyh) ? "" : ldyh;
        return ldyh;
    }

    public void setLdyh(String ldyh) {
        this.ldyh = ldyh;
    }

    public String getToHomeDiscount() {
        p12 = CommonUtils.isEmptyOrNullString(p12) ? "" : p12;
        return p12;
    }

    public void setP12(String toHomeDiscount) {
        this.p12 = toHomeDiscount;
    }

    public String getPickToHomeDiscount() {
        p13 = CommonUtils.isEmptyOrNullString(p13) ? "" : p13;
        return p13;
    }

    public void setP13(String pickToHomeDiscount) {
        this.p13 = pickToHomeDiscount;
    }

    public boolean isForceSelect() {
        p9 = CommonUtils.isEmptyOrNullString(p9) ? "" : p9;
        // Only "1" turns the flag on; "0", "" and any other string give false.
        return "1".equals(p9) ? true : false;
    }

    public void setP9(String forceSelect) {
        this.p9 = forceSelect;
    }

    public String getServicingFee() {
        p14 = CommonUtils.isEmptyOrNullString(p14) ? "" : p14;
        return p14;
    }

    public void setP14(String servicingFee) {
        this.p14 = servicingFee;
    }

    public String getServicingFeeDes() {
        // p14_1 and p14 are normalised on their own, so the description can be "" while the fee is
        // set, and the other way round.
        p14_1 = CommonUtils.isEmptyOrNullString(p14_1) ? "" : p14_1;
        return p14_1;
    }

    public void setP14_1(String servicingFeeDes) {
        this.p14_1 = servicingFeeDes;
    }
}
