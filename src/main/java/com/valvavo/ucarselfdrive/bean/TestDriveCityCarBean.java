/*
 * Describes one car that can be test driven in a city. String getters return "" for a flagged
 * field and store it back, and the flag getters compare exact strings. The energy type in p100 is
 * read by two getters that can both be false, and getCarInfo joins p4 and p5 for display.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 *在某城市可试驾的车辆信息
 */

public class TestDriveCityCarBean implements Serializable {

    private String p1;
    private String p3;//可约车车牌
    private String p4;
    private String p5;
    private String p2;//车辆图片
    private String p6;//是否显示新上市，1时显示新上市
    private String p7;//是否显示优惠，1时显示优惠
    private String p8;//剩余金额（元）
    private String p100;//能源类型 0新能源，1燃油

    public String getCarTypeId() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getCarTypeImg() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    /**
     * Both parts are normalized before they are joined, so p4 "A" and p5 "B" give "A | B", and two
     * missing parts give " | ".
     */
    public String getCarInfo() {
        p4 = CommonUtils.isEmptyOrNullString(p4) ? "" : p4;
        p5 = CommonUtils.isEmptyOrNullString(p5) ? "" : p5;
        return p4 + " | " + p5;
    }

    public String getCarPlate() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return p3;

    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getP4() {
        p4 = CommonUtils.isEmptyOrNullString(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getP5() {
        p5 = CommonUtils.isEmptyOrNullString(p5) ? "" : p5;
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public boolean isShowNewCarOnSale() {
        p6 = CommonUtils.isEmptyOrNullString(p6) ? "" : p6;
        return "1".equals(p6);
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    public boolean isShowOndiscount() {
        p7 = CommonUtils.isEmptyOrNullString(p7) ? "" : p7;
        return "1".equals(p7);
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    /**
     * The remaining amount is returned as text, or as "" when missing, and it is never parsed.
     */
    public String getLestMoney() {
        p8 = CommonUtils.isEmptyOrNullString(p8) ? "" : p8;
        return p8;
    }

    public void setP8(String p8) {
        this.p8 = p8;
    }



    /**
     * This is true only for "0". The field has no setter in this class, and for empty or unknown
     * values both isEnergyCar and isOilCar return false.
     */
    public boolean isEnergyCar() {
        p100 = CommonUtils.isEmptyOrNullString(p100) ? "" : p100;
        return "0".equals(p100);
    }

    /**
     * This is true only for "1", so it is not simply the negation of isEnergyCar.
     */
    public boolean isOilCar() {
        p100 = CommonUtils.isEmptyOrNullString(p100) ? "" : p100;
        return "1".equals(p100);
    }
}
