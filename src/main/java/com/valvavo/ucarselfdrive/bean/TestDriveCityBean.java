/*
 * Describes one city's test-drive state: an open flag, a list of cars that can be test driven, and
 * the selected city name. The flag and the name are normalized to "" on read and written back.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 有试驾车的城市信息，描述该城市下属车辆信息等。
 */

public class TestDriveCityBean implements Serializable {

    // 当前开放试驾城市
    private String p1;
    private List<TestDriveCityCarBean> p2;
    /**
     * p11 is public, so it can be set directly as well as through setP11.
     */
    public String p11;


    /**
     * The city counts as open only when p1 is exactly "1".
     */
    public boolean isCurrentOpenTestDrive() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return "1".equals(p1);
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public List<TestDriveCityCarBean> getTestDriveCityCarList() {
        return p2;
    }

    public void setP2(List<TestDriveCityCarBean> p2) {
        this.p2 = p2;
    }

    public String getSelectCityName() {
        p11 = CommonUtils.isEmptyOrNullString(p11) ? "" : p11;
        return p11;
    }

    public void setP11(String p11) {
        this.p11 = p11;
    }
}
