/*
 * Holds the city-list reply, whose data is an ArrayList of City. The list stays null until
 * deserialization sets it.
 */
package com.android.applibrary.bean;

import java.util.ArrayList;

/**
 * @描述: 城市列表(assets/citys_data.json)
 */
public class CityResponse extends BaseResponse {
    private ArrayList<City> data;

    public ArrayList<City> getData() {
        return data;
    }
}
