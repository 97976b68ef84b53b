/*
 * Holds details of one long-rental car type: a nested CarTypeDetailBean, a list of info strings,
 * monthly price p1_7, optional monthly discount p1_8 and further strings p1, p1_6, p1_10 and e2.
 * String getters normalise flagged empty or null values to "" and write them back; the object and
 * list getters return their fields as stored.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LongRentCarTypeDetailBean implements Serializable {
    private String p1;
    private String p1_6;
    private String p1_7;
    private String p1_10;
    private String e2;
    private String p1_8;

    public String getP1() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP1_6() {
        p1_6 = CommonUtils.isEmptyOrNullString(p1_6) ? "" : p1_6;
        return p1_6;
    }

    public void setP1_6(String p1_6) {
        this.p1_6 = p1_6;
    }

    public String getMonthMoney() {
        p1_7 = CommonUtils.isEmptyOrNullString(p1_7) ? "" : p1_7;
        return p1_7;
    }

    public void setP1_7(String p1_7) {
        this.p1_7 = p1_7;
    }

    public String getP1_10() {
        p1_10 = CommonUtils.isEmptyOrNullString(p1_10) ? "" : p1_10;
        return p1_10;
    }

    public void setP1_10(String p1_10) {
        this.p1_10 = p1_10;
    }

    public String getE2() {
        e2 = CommonUtils.isEmptyOrNullString(e2) ? "" : e2;
        return e2;
    }

    /**
     * p1_8 has no setter here; its presence alone decides isAddMonthDiscount, and getDiscountMoney
     * returns it or "" without writing back, unlike the other string getters.
     */
    public boolean isAddMonthDiscount() {
        return !CommonUtils.isEmptyOrNullString(p1_8);
    }

    public String getDiscountMoney() {
        return !CommonUtils.isEmptyOrNullString(p1_8) ? p1_8 : "";
    }

    public void setE2(String e2) {
        this.e2 = e2;
    }

    private CarTypeDetailBean ct;
    private ArrayList<String> e1;

    public CarTypeDetailBean getCarType() {
        return ct;
    }

    public void setCt(CarTypeDetailBean ct) {
        this.ct = ct;
    }

    public ArrayList<String> getInfoList() {
        return e1;
    }

    public void setE1(ArrayList<String> e1) {
        this.e1 = e1;
    }
}
