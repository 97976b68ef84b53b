/*
 * Holds a deduction type and amount plus four pairs of public string fields, p1 with p1Value
 * through p4 with p4Value. Every getter stores "" back into its field when
 * CommonUtils.isEmptyOrNullString accepts it, then returns the field. Reads through the getters
 * therefore never see an accepted-empty value, while direct field reads still see whatever was
 * assigned.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class PreSucDetailInfo implements Serializable {

    public String deductType;
    /**
     * The accessor names follow this field's spelling exactly, getDeducePrice and setDeducePrice,
     * and not the spelling of deductType.
     */
    public String deducePrice;
    /**
     * Each pN field pairs with pNValue, but nothing checks that both halves of a pair are set, so
     * one can be "" while the other holds text.
     */
    public String p1;
    public String p1Value;
    public String p2;
    public String p2Value;
    public String p3;
    public String p3Value;
    public String p4;
    public String p4Value;

    public String getDeductType() {
        deductType = CommonUtils.isEmptyOrNullString(deductType) ? "" : deductType;
        return deductType;
    }

    public void setDeductType(String deductType) {
        this.deductType = deductType;
    }

    public String getDeducePrice() {
        deducePrice = CommonUtils.isEmptyOrNullString(deducePrice) ? "" : deducePrice;
        return deducePrice;
    }

    public void setDeducePrice(String deducePrice) {
        this.deducePrice = deducePrice;
    }

    public String getP1() {
        // Writes the normalized value back into the public field, so code that reads p1 directly
        // after this call sees "" as well.
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP1Value() {
        // The Value getters normalize the same way as the pN getters, so a display showing a pair
        // gets "" for any half the check accepted.
        p1Value = CommonUtils.isEmptyOrNullString(p1Value) ? "" : p1Value;
        return p1Value;
    }

    public void setP1Value(String p1Value) {
        this.p1Value = p1Value;
    }

    public String getP2() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getP2Value() {
        p2Value = CommonUtils.isEmptyOrNullString(p2Value) ? "" : p2Value;
        return p2Value;
    }

    public void setP2Value(String p2Value) {
        this.p2Value = p2Value;
    }

    public String getP3() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getP3Value() {
        p3Value = CommonUtils.isEmptyOrNullString(p3Value) ? "" : p3Value;
        return p3Value;
    }

    public void setP3Value(String p3Value) {
        this.p3Value = p3Value;
    }

    public String getP4() {
        p4 = CommonUtils.isEmptyOrNullString(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getP4Value() {
        p4Value = CommonUtils.isEmptyOrNullString(p4Value) ? "" : p4Value;
        return p4Value;
    }

    public void setP4Value(String p4Value) {
        this.p4Value = p4Value;
    }
}
