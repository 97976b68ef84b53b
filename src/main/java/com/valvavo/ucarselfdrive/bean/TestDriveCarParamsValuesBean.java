/*
 * Holds one parameter row: getTitle returns p1 and getValue returns p2. Each getter writes "" back
 * over a field that CommonUtils.isEmptyOrNullString flags.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 试驾车参数键值对
 */
public class TestDriveCarParamsValuesBean implements Serializable {

    private String p1;
    private String p2;

    public String getTitle() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getValue() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }
}
