/*
 * Read-only activity home data; getCityList and getNowCityActivityBean expose p3 and p4, while p1
 * and p2 keep raw-named getters.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 专场活动首页
 */
public class FixedBean implements Serializable {
    private ArrayList<BananerBean> p1;//广告
    private ArrayList<ActivityDesBean> p2;//活动说明
    private ArrayList<CityBean> p3;//城市列表
    private CityActivityBean p4;//当前城市活动

    /**
     * Returns the list itself, not a copy, so changes made by a caller show up in this bean.
     */
    public ArrayList<BananerBean> getP1() {
        return p1;
    }

    public ArrayList<ActivityDesBean> getP2() {
        return p2;
    }

    public ArrayList<CityBean> getCityList() {
        return p3;
    }

    public CityActivityBean getNowCityActivityBean() {
        return p4;
    }
}
