/*
 * Holds the strings for a re-rent order quote in p-numbered fields read through named getters,
 * plus a PreBookOrderPriceMsg in field p for the fee details. String getters store "" back into
 * their field when CommonUtils.isEmptyOrNullString accepts it. getP returns the nested object as
 * stored, so it can be null and must be checked before its getters are called.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 续租订单信息
 */
public class ReRentOrderPriceMsg implements Serializable {

    private String p4; // 续租结束时间
    private String p3; // 续租天数
    private String p2; // 车辆名称
    private String p1; // 车辆标签
    private String p5; // 公里数限制
    private String p7;
    private String p6;  // 标题

    /**
     * Nested price object whose own getters decide null handling: for example, getResultCost may
     * return null while getTitle returns "".
     */
    private PreBookOrderPriceMsg p;

    public String getCarFlag() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getCarType() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getReRentDays() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    /**
     * Returns the end time as unparsed text. Nothing ties it to the day count in p3.
     */
    public String getEndTime() {
        p4 = CommonUtils.isEmptyOrNullString(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    /**
     * The limit is text, so callers that compare or add kilometres must parse it and handle "".
     */
    public String getKMLimit() {
        p5 = CommonUtils.isEmptyOrNullString(p5) ? "" : p5;
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public String getTitle() {
        p6 = CommonUtils.isEmptyOrNullString(p6) ? "" : p6;
        return p6;
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    /**
     * getUrl reads p7, and getTitle reads p6, so the accessor names do not follow the field order.
     */
    public String getUrl() {
        p7 = CommonUtils.isEmptyOrNullString(p7) ? "" : p7;
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public PreBookOrderPriceMsg getP() {
        return p;
    }

    public void setP(PreBookOrderPriceMsg p) {
        this.p = p;
    }
}
