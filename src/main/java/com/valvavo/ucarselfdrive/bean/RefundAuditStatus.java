/*
 * Holds a refund audit record as public strings. status, dayNum1, dayNum2, mark1 to mark3 and p
 * are returned exactly as stored, while p1 to p11 go through getters that store "" whenever
 * CommonUtils.isEmptyOrNullString accepts the value. Because the fields are public, code that
 * reads them directly gets no normalization, even for p1 to p11. Several getters carry names such
 * as getBussType or getPayAccount instead of the numbered field name, so the field behind each
 * getter must be checked when adding or changing one.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 退款状态
 */
public class RefundAuditStatus implements Serializable {
    public String status; // 退款审核状态
    /**
     * dayNum1 and dayNum2 are strings. Nothing here converts them, so a value like "3" stays text
     * and callers must parse it before using it as a number.
     */
    public String dayNum1;
    public String dayNum2;
    public String mark1;
    public String mark2;
    public String mark3;
    /**
     * p sits outside the p1 to p11 series and, unlike them, getP returns it unnormalized.
     */
    public String p;
    public String p1; // 业务类型
    public String p2; // 退款方式
    public String p3; // 业务发生时间
    public String p4; // 业务编号
    public String p5;
    public String p6;
    public String p7; // 支付账号
    public String p8; // 账户名称
    public String p9;
    public String p10; // 订金状态
    public String p11; // 业务开始日期

    /**
     * Returns status as stored, so a null stays null here, unlike in the p1 to p11 getters.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDayNum1() {
        return dayNum1;
    }

    public void setDayNum1(String dayNum1) {
        this.dayNum1 = dayNum1;
    }

    public String getDayNum2() {
        return dayNum2;
    }

    public void setDayNum2(String dayNum2) {
        this.dayNum2 = dayNum2;
    }

    public String getMark1() {
        return mark1;
    }

    public void setMark1(String mark1) {
        this.mark1 = mark1;
    }

    public String getMark2() {
        return mark2;
    }

    public void setMark2(String mark2) {
        this.mark2 = mark2;
    }

    public String getMark3() {
        return mark3;
    }

    public void setMark3(String mark3) {
        this.mark3 = mark3;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getBussType() {
        // getBussType reads the same field that setP1 writes, so the getter and setter names
        // differ for one field; the same holds for the other renamed getters below.
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getPayType() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getBussDate() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getBussOrder() {
        p4 = CommonUtils.isEmptyOrNullString(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    /**
     * p5, p6 and p9 keep numbered getter names but still get the "" normalization.
     */
    public String getP5() {
        p5 = CommonUtils.isEmptyOrNullString(p5) ? "" : p5;
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public String getP6() {
        p6 = CommonUtils.isEmptyOrNullString(p6) ? "" : p6;
        return p6;
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    public String getPayAccount() {
        p7 = CommonUtils.isEmptyOrNullString(p7) ? "" : p7;
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public String getPayName() {
        p8 = CommonUtils.isEmptyOrNullString(p8) ? "" : p8;
        return p8;
    }

    public void setP8(String p8) {
        this.p8 = p8;
    }

    public String getP9() {
        p9 = CommonUtils.isEmptyOrNullString(p9) ? "" : p9;
        return p9;
    }

    public void setP9(String p9) {
        this.p9 = p9;
    }

    /**
     * getDespositStatus reads p10 and writes "" back when the check accepts it.
     */
    public String getDespositStatus() {
        p10 = CommonUtils.isEmptyOrNullString(p10) ? "" : p10;
        return p10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public String getStartDate() {
        // getStartDate reads p11, the last field in the series.
        p11 = CommonUtils.isEmptyOrNullString(p11) ? "" : p11;
        return p11;
    }

    public void setP11(String p11) {
        this.p11 = p11;
    }
}
