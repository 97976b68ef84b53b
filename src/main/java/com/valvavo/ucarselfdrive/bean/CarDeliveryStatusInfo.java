/*
 * Carries a delivered car's status code and two positions, its current spot and its pick-up spot,
 * each sent as one "longitude,latitude" string. Both position getters split on the comma, take the
 * second part as latitude and the first as longitude, and return a LatLng, or null when the string
 * is empty or has no comma.
 */
package com.valvavo.ucarselfdrive.bean;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.utils.CommonUtils;

public class CarDeliveryStatusInfo {

    private String p1;//车辆当前位置，"经度,纬度"
    private String p2;//取车位置，"经度,纬度"
    private String p99;//送车状态

    public LatLng getCarCurrentLocation() {
        LatLng latLng = null;
        // Example: "116.40,39.90" becomes LatLng(39.90, 116.40); Double.valueOf throws
        // NumberFormatException if a part is not numeric.
        if (!CommonUtils.isEmptyOrNullString(this.p1) && this.p1.contains(",")) {
            String lat = this.p1.split(",")[1];
            String lon = this.p1.split(",")[0];
            latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
        }
        return latLng;
    }

    public LatLng getCarPickLocation() {
        LatLng latLng = null;
        // Parsed the same way as the current location, with latitude taken from the part after the
        // comma.
        if (!CommonUtils.isEmptyOrNullString(this.p2) && this.p2.contains(",")) {
            String lat = this.p2.split(",")[1];
            String lon = this.p2.split(",")[0];
            latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
        }
        return latLng;
    }

    public String getDeliveryStatus() {
        return this.p99;
    }

}
