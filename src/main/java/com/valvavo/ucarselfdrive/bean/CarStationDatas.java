/*
 * Holds the list of nearby stations and the distance limit the service sent for them.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.util.ArrayList;

public class CarStationDatas {
    private String p2;//限定距离
    private ArrayList<CarStation> p1;//网点列表

    public ArrayList<CarStation> getCarStations() {
        return p1;
    }

    public double getLimtedDistance() {
        // 5000 is used when no limit is sent; non-numeric text makes Double.parseDouble throw
        // NumberFormatException.
        double distance = 5000;
        if (!CommonUtils.isEmptyOrNullString(p2)) {
            distance = Double.parseDouble(p2);//范围内的网点
        }
        return distance;
    }
}
