/*
 * Carries the price breakdown of a booking as a mix of strings and lists, with named getters such
 * as getResultCost or getCouponsList reading the p-numbered fields. Getters differ in how they
 * handle empty values. p2, p3, p12 to p15 and p30 are normalized to "" on read. p1, p4, p5, p6, p9
 * and p11 are returned as stored and may be null. p19 is replaced by a new empty list when null.
 * hasAlipayPreAuthor reduces p20 to a boolean, and ReRentOrderPriceMsg embeds an instance of this
 * class.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 预约订单费用信息
 */
public class PreBookOrderPriceMsg implements Serializable {

    private String p5; // 总费用
    private String p6;
    private String p4;
    private String p15;  // 保障费说明
    private String p14; // 服务费说明
    private String p13;  // 还车上门费用说明
    private String p12; // 取车上门费用说明
    private String p3;  // 标题
    private String p2;   // 链接
    private String  p30; // 优惠信息描述
    /**
     * p20 is read only by hasAlipayPreAuthor, and no accessor returns its raw text.
     */
    private String p20; // 是否可用支付宝预授权
    private String p1;    //套餐总价

    /**
     * Reached only through getOrderDiscountList, which returns the field itself, so items a caller
     * adds to that list stay in this object.
     */
    private ArrayList<OrderDiscountBean> p19; // 订单优惠列表
    private ArrayList<Coupon> p11; // 优惠券列表
    private ArrayList<ActivitysDiscountBean> p9; // 活动优惠列表

    /**
     * Returns p1 exactly as stored, possibly null, unlike getUrl and getTitle, which never return
     * null.
     */
    public String getPackagePrice() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getUrl() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getTitle() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getP4() {
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    /**
     * Returns p5 raw, so callers get null rather than "" when it was never set.
     */
    public String getResultCost() {
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public String getP6() {
        return p6;
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    public ArrayList<ActivitysDiscountBean> getActivityDiscountList() {
        return p9;
    }

    public void setP9(ArrayList<ActivitysDiscountBean> p9) {
        this.p9 = p9;
    }

    public ArrayList<Coupon> getCouponsList() {
        return p11;
    }

    public void setP11(ArrayList<Coupon> p11) {
        this.p11 = p11;
    }

    public ArrayList<OrderDiscountBean> getOrderDiscountList() {
        // The first call on an unset object allocates a list and keeps it in p19, so every later
        // call returns that same instance.
        if (p19 == null) {
            p19 = new ArrayList<>();
        }
        return p19;
    }


    public String getBestDiscount() {
        p30 = CommonUtils.isEmptyOrNullString(p30) ? "" : p30;
        return p30;
    }

    public void setP30(String p30) {
        this.p30 = p30;
    }

    public boolean hasAlipayPreAuthor() {
        // True only for the exact string "1". Any other text, such as "true", "01" or " 1", yields
        // false.
        return !CommonUtils.isEmptyOrNullString(p20)
                && "1".equals(p20);
    }

    public String getToHomeDes() {
        p12 = CommonUtils.isEmptyOrNullString(p12) ? "" : p12;
        return p12;
    }

    public void setP12(String p12) {
        this.p12 = p12;
    }

    public String getReturnHomeDes() {
        p13 = CommonUtils.isEmptyOrNullString(p13) ? "" : p13;
        return p13;
    }

    public void setP13(String p13) {
        this.p13 = p13;
    }

    public String getServicingFeeDes() {
        p14 = CommonUtils.isEmptyOrNullString(p14) ? "" : p14;
        return p14;
    }

    public void setP14(String p14) {
        this.p14 = p14;
    }

    public String getSafePriceHelp() {
        p15 = CommonUtils.isEmptyOrNullString(p15) ? "" : p15;
        return p15;
    }

    public void setP15(String p15) {
        this.p15 = p15;
    }
}
