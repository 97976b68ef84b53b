/*
 * Serializable pre-order quote whose fields, named p plus a number, are read through renamed
 * getters such as getOrderMoney, getCouponMoney and getResultMoney, while the setters keep the raw
 * names. getStartTime and getEndTime build display strings from three-element start and end lists,
 * taking month and day from the dash-separated first element. canConpanyPay checks the
 * payment-channel code. Getters return the stored objects themselves, so changes that callers make
 * to the lists show up in this quote.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 预下单
 */

public class OrderForA implements Serializable{
    private String p1;
    private String p2;
    private String p3;
    private String p5;
    private String p6;
    private String p7;


    //预定单编号，调用”提交前再次计算订单“时，该字段忽略
    private String p8;
    private String p4;
    //最终支付金额，支付时需要
    private String p10;

    private String p12;

    /**
     * Held as a plain Object and returned unchanged, so callers must cast it.
     */
    private Object p13;

    /**
     * Read by getStartTime: index 0 must be a string with at least two '-' separators, and indexes
     * 1 and 2 are placed before and after the month and day.
     */
    private ArrayList<String> p14;
    /**
     * Read by getEndTime with the same three-element layout as p14.
     */
    private ArrayList<String> p15;
    private String p16;

    private String p17;


    private ArrayList<ActivitysDiscountBean> p9;

    //支付渠道 100 表示使用企业支付 其他 表示 个人支付
    private String p18;

    public String getP4() {
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getP3() {
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getOrderMoney() {
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public String getOrderName() {
        return p6;
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    public String getCouponMoney() {
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public String getOrderId() {
        return p8;
    }

    public void setP8(String p8) {
        this.p8 = p8;
    }

    public String getResultMoney() {
        return p10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public String getP12() {
        return p12;
    }

    public void setP12(String p12) {
        this.p12 = p12;
    }

    public Object getP13() {
        return p13;
    }

    public void setP13(Object p13) {
        this.p13 = p13;
    }

    public String getP16() {
        return p16;
    }

    public void setP16(String p16) {
        this.p16 = p16;
    }

    public String getCarSafePrice() {
        return p17;
    }

    public void setP17(String p17) {
        this.p17 = p17;
    }

    public ArrayList<ActivitysDiscountBean> getDiscountList() {
        return p9;
    }

    public void setP9(ArrayList<ActivitysDiscountBean> p9) {
        this.p9 = p9;
    }

    private String p20;

    public String getDiscountPrice() {
        return p20;
    }


    private ArrayList<Coupon> p11;

    public ArrayList<Coupon> getCouponList() {
        return p11;
    }

    public void setP11(ArrayList<Coupon> p11) {
        this.p11 = p11;
    }

    /**
     * Takes the text before the first '-' and appends 年; empty or null input gives "".
     */
    private String getYear(String dateString){
        return !CommonUtils.isEmptyOrNullString(dateString)?dateString.split("-")[0]+"年":"";
    }

    /**
     * Needs at least one '-' in the string, otherwise split leaves no second part and
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private String getMonth(String dateString){
        return !CommonUtils.isEmptyOrNullString(dateString)?dateString.split("-")[1]+"月":"";
    }

    /**
     * Takes the third dash-separated part and appends 日, so the input needs two dashes; empty or
     * null input gives "".
     */
    public String getDay(String dateString){
        return !CommonUtils.isEmptyOrNullString(dateString)?dateString.split("-")[2]+"日":"";
    }

    /**
     * For example, p14 = ["Y-07-09", "X", "10:30"] gives "X/07月09日  10:30". A null list throws
     * NullPointerException, and fewer than three elements throw IndexOutOfBoundsException.
     */
    public String getStartTime(){
        String date =  getStartDate().get(0);
        return getStartDate().get(1)+"/"+getMonth(date)+getDay(date)+"  "+getStartDate().get(2);
    }
    /**
     * Same assembly as getStartTime, applied to p15.
     */
    public String getEndTime(){
        String date = getEndDate().get(0);
        return getEndDate().get(1)+"/"+getMonth(date)+getDay(date)+"  "+getEndDate().get(2);
    }

    public ArrayList<String> getStartDate() {
        return p14;
    }

    public void setP14(ArrayList<String> p14) {
        this.p14 = p14;
    }

    public ArrayList<String> getEndDate() {
        return p15;
    }

    public void setP15(ArrayList<String> p15) {
        this.p15 = p15;
    }

    /**
     *
     * @return 当前是否使用企业支付
     */

    public boolean canConpanyPay(){
        // True only for the exact code "100"; null and every other value mean personal payment.
        return "100".equals(p18);
    }

    public void setP18(String p18) {
        this.p18 = p18;
    }
    //优惠
    private String p30;

    //优惠详情列表
    private List<OrderDiscountBean> p19;

    public List<OrderDiscountBean> getOrderDiscountList() {
        return p19;
    }

    public void setP19(List<OrderDiscountBean> p19) {
        this.p19 = p19;
    }

    //优惠信息
    public String getBestDiscount() {
        return p30;
    }

    public void setP30(String p30) {
        this.p30 = p30;
    }
}
