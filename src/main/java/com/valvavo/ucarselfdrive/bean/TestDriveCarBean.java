/*
 * Describes a car that can be test driven. It holds c1 to c4 and p2 to p8, which the getters
 * expose as a picture list, car type name, price, sale date, last pickup time, start and end days,
 * times, outlets and packages. String getters write "" back over a flagged field; list getters
 * return the field as stored. Setters keep the raw field names, so data goes in through setC1 or
 * setP2 and comes out through the descriptive getters.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 试驾车详情
 */

public class TestDriveCarBean implements Serializable {

    private ArrayList<String> c1;
    private String c2;
    private String c3;
    private String c4;
    private String p2;
    private String p3;
    private String p4;
    private String p5;
    private ArrayList<String> p7;
    private ArrayList<NodeBeanForLong> p6;//网点列表
    private ArrayList<PackageInfoForTestDriveBean> p8;//试驾套餐列表

    /**
     * This list, and the other lists below, are not normalized and can be null.
     */
    public ArrayList<String> getBananerList() {
        return c1;
    }

    public void setC1(ArrayList<String> c1) {
        this.c1 = c1;
    }


    public String getCarTypeName() {
        c2 = CommonUtils.isEmptyOrNullString(c2) ? "" : c2;
        return c2;
    }

    public void setC2(String c2) {
        this.c2 = c2;
    }

    public String getOfficePrice() {
        c3 = CommonUtils.isEmptyOrNullString(c3) ? "" : c3;
        return c3;
    }

    public void setC3(String c3) {
        this.c3 = c3;
    }

    public String getDateOnSale() {
        c4 = CommonUtils.isEmptyOrNullString(c4) ? "" : c4;
        return c4;
    }

    public void setC4(String c4) {
        this.c4 = c4;
    }

    public String getLastPickCarTime() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    /**
     * p3 has no descriptive getter name, and its value is returned as "" when flagged.
     */
    public String getP3() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    /**
     * The start and end days stay as text and are not checked against each other or against
     * getLastPickCarTime.
     */
    public String getStartDay() {
        p4 = CommonUtils.isEmptyOrNullString(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getEndDay() {
        p5 = CommonUtils.isEmptyOrNullString(p5) ? "" : p5;
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    /**
     * The time strings in p7 are returned as stored, with no ordering or format applied.
     */
    public ArrayList<String> getTimes() {
        return p7;
    }

    public void setP7(ArrayList<String> p7) {
        this.p7 = p7;
    }

    public ArrayList<NodeBeanForLong> getNodeList() {
        return p6;
    }

    public void setP6(ArrayList<NodeBeanForLong> p6) {
        this.p6 = p6;
    }

    /**
     * Each package entry is a PackageInfoForTestDriveBean, and this class does no filtering or
     * sorting of the list.
     */
    public ArrayList<PackageInfoForTestDriveBean> getPackageInfo() {
        return p8;
    }

    public void setP8(ArrayList<PackageInfoForTestDriveBean> p8) {
        this.p8 = p8;
    }
}
