/*
 * Holds two strings read through getBrand and getCarInfoStr. Each getter replaces a value that
 * CommonUtils.isEmptyOrNullString flags with "" and stores it back.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class OilCarInfo implements Serializable {
    private String p1;
    private String p2;

    public String getBrand() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String brand) {
        this.p1 = brand;
    }

    public String getCarInfoStr() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String carInfoStr) {
        this.p2 = carInfoStr;
    }
}
