/*
 * Receives the server's price reply for a test-drive order: chosen car and outlet names, mileage
 * limit, start and end times, return point, package price, total cost, a jump title and link,
 * activity, coupon and order-discount lists, best-discount text, to-home and return-home
 * descriptions, and an Alipay pre-authorisation flag. Most string getters replace a value that
 * CommonUtils.isEmptyOrNullString flags with "" and store it back; getPackagePrice, getP4,
 * getResultCost and getP6 return their fields untouched. Lists are returned as the same instances
 * the bean holds, so a caller's changes show up in the bean.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用来接受服务端 试乘试驾订单金额返回的bean对象
 */
public class GetTestDriveOrderPriceMsg implements Serializable {

    /**
     * 金额
     */
    private String p5;

    /**
     * 选择的车辆名字
     */
    private String c1;

    /**
     * 限制的公里数
     */
    private String c2;

    /**
     * 开始时间
     */
    private String c3;

    /**
     * 选择的网点名字
     */
    private String c4;

    /**
     * 结束时间
     */
    private String c5;

    /**
     * 还车点
     */
    private String c6;

    private String p6;


    /**
     * 套餐价格
     */
    private String p1;

    // 优惠券列表 百元劵等
    private ArrayList<OrderDiscountBean> p19;

    private String p12;

    private String p13;

    public String getChoseCarName() {
        c1 = CommonUtils.isEmptyOrNullString(c1) ? "" : c1;
        return c1;
    }

    public void setC1(String c1) {
        this.c1 = c1;
    }

    public String getLimitKm() {
        c2 = CommonUtils.isEmptyOrNullString(c2) ? "" : c2;
        return c2;
    }

    public void setC2(String c2) {
        this.c2 = c2;
    }

    public String getBeginTime() {
        c3 = CommonUtils.isEmptyOrNullString(c3) ? "" : c3;
        return c3;
    }

    public void setC3(String c3) {
        this.c3 = c3;
    }

    public String getChoseNodeName() {
        c4 = CommonUtils.isEmptyOrNullString(c4) ? "" : c4;
        return c4;
    }

    public void setC4(String c4) {
        this.c4 = c4;
    }

    public String getEndTime() {
        c5 = CommonUtils.isEmptyOrNullString(c5) ? "" : c5;
        return c5;
    }

    public void setC5(String c5) {
        this.c5 = c5;
    }

    public String getEndRailName() {
        c6 = CommonUtils.isEmptyOrNullString(c6) ? "" : c6;
        return c6;
    }

    public void setC6(String c6) {
        this.c6 = c6;
    }

    public String getPackagePrice() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    /**
     * getUrl reads p2 and setP2 writes it; the field is declared further down, next to p3, the
     * jump title.
     */
    public String getUrl() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }


    /**
     * 跳转信息中的标题
     */
    private String p3;

    /**
     * 跳转信息中的超链接
     */
    private String p2;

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

    private String p4;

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

    /**
     * 支付时候需要的活动列表
     */
    private ArrayList<ActivitysDiscountBean> p9;

    /**
     * Returns p9 as held, so it is null while unset, unlike getOrderDiscountList.
     */
    public ArrayList<ActivitysDiscountBean> getActivityDiscountList() {
        return p9;
    }

    public void setP9(ArrayList<ActivitysDiscountBean> p9) {
        this.p9 = p9;
    }


    /**
     * 支付时候的优惠券列表
     */
    private ArrayList<Coupon> p11;

    public ArrayList<Coupon> getCouponsList() {
        return p11;
    }

    public void setP11(ArrayList<Coupon> p11) {
        this.p11 = p11;
    }


    /**
     * Creates and stores an empty list the first time p19 is found null, so callers can iterate
     * without a null check and items they add stay in this bean; p19 has no setter here.
     */
    public ArrayList<OrderDiscountBean> getOrderDiscountList() {
        if (null == p19) {
            p19 = new ArrayList<>();
        }
        return p19;
    }

    /**
     * Normalises p30, the best-discount text, in place; a flagged empty or null value reads as "".
     */
    public String getBestDiscount() {
        p30 = CommonUtils.isEmptyOrNullString(p30) ? "" : p30;
        return p30;
    }

    public void setP30(String p30) {
        this.p30 = p30;
    }

    /**
     * 是否有支付宝预授权 "1" 表示有
     */
    private String p20;

    /**
     * 最优优惠
     */
    private String p30;

    /**
     * True only when p20 is exactly "1"; any other text, empty or null gives false, e.g. "0" and
     * "true" both mean no pre-authorisation.
     */
    public boolean hasAlipayPreAuthor() {
        return !CommonUtils.isEmptyOrNullString(p20) && "1".equals(p20);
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
}
