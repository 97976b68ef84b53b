/*
 * Groups the test-drive screen data: a BananerBean list, a CityBean list and one
 * TestDriveCityBean. Fields are public and getters return them as stored, so any of them may be
 * null.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 试驾
 */
public class TestDriveBean implements Serializable  {

    public ArrayList<BananerBean> p1;
    public ArrayList<CityBean> p3;
    public TestDriveCityBean p5;

    public ArrayList<BananerBean> getP1() {
        return p1;
    }

    public void setP1(ArrayList<BananerBean> p1) {
        this.p1 = p1;
    }

    public ArrayList<CityBean> getCityList() {
        return p3;
    }

    public void setP3(ArrayList<CityBean> p3) {
        this.p3 = p3;
    }

    /**
     * Despite its name, this returns the TestDriveCityBean held in p5.
     */
    public TestDriveCityBean getTestDriveCarBean() {
        return p5;
    }

    public void setP5(TestDriveCityBean p5) {
        this.p5 = p5;
    }
}
