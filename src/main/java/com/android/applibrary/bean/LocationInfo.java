/*
 * Holds the current city name and a list of nearby PoiInfo entries for the address search page.
 * Both can be set after construction.
 */
package com.android.applibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索地址页的当前位置：城市和附近地点
 */
public class LocationInfo implements Serializable {

    private String city;
    private ArrayList<PoiInfo> poiList;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPoiList(ArrayList<PoiInfo> poiList) {
        this.poiList = poiList;
    }
}
