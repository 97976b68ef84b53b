/*
 * Pairs a car name, p1, with its list of title and value parameters, p2. The name is normalized to
 * "" on read, while the list is returned as stored and may be null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 试驾车参数实体类
 */

public class TestDriveCarParamsBean implements Serializable {

    private String p1;
    private ArrayList<TestDriveCarParamsValuesBean> p2;

    public String getCarName() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public ArrayList<TestDriveCarParamsValuesBean> getParamsList() {
        return p2;
    }

    public void setP2(ArrayList<TestDriveCarParamsValuesBean> p2) {
        this.p2 = p2;
    }
}
