/*
 * Describes a long-rent pick-up point with an id, name, address, GPS string, phone and two flags,
 * and can turn itself into a NodeBean or into map coordinates. getLatLng, getLat and getLon all
 * parse p6_4 as "longitude,latitude". When that string is not exactly two parts, they fall back to
 * null or 0.
 */
package com.valvavo.ucarselfdrive.bean;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class NodeBeanForLong implements Serializable{
    private String p6_1;
    private String p6_4;
    private String p6_2;
    private String p6_3;
    private String p6_5;
    private String p6_6;
    private String p6_7;
    private String p6_8;

    public String getId() {
        // Returns p6_1 as stored, with no normalisation, so it may be null; getPartsetName does
        // the same with p6_2.
        return p6_1;
    }

    public void setP6_1(String id) {
        this.p6_1 = id;
    }

    public String getPartsetName() {
        return p6_2;
    }

    public void setP6_2(String partsetName) {
        this.p6_2 = partsetName;
    }

    public void setP6_3(String partAddress) {
        this.p6_3 = partAddress;
    }

    public void setP6_4(String gps) {
        this.p6_4 = gps;
    }

    public String getGPS() {
        p6_4 = CommonUtils.isEmptyOrNullString(p6_4) ? "" : p6_4;
        return p6_4;
    }

    public String getP6_5() {
        return p6_5;
    }

    public void setP6_5(String extra) {
        this.p6_5 = extra;
    }

    public NodeBean conventToPartSetNoteBean() {
        // NodeBean's constructor takes id, name, gps and address, so p6_4 is passed before p6_3.
        // The new bean's distance starts at 0.
        return new NodeBean(p6_1, p6_2, p6_4, p6_3);
    }

    public LatLng getLatLng() {
        return (!CommonUtils.isEmptyOrNullString(p6_4) && p6_4.split(",").length == 2) ? new LatLng(Double.parseDouble(p6_4.split(",")[1]), Double.parseDouble(p6_4.split(",")[0])) : null;
    }

    public double getLat() {
        // Returns 0 rather than null when the GPS string is missing or malformed: "120.5,30.2"
        // gives 30.2, while "" gives 0. getLon uses index 0 with the same fallback.
        return (!CommonUtils.isEmptyOrNullString(p6_4) && p6_4.split(",").length == 2) ? Double.parseDouble(p6_4.split(",")[1]) : 0;
    }

    public double getLon() {
        return (!CommonUtils.isEmptyOrNullString(p6_4) && p6_4.split(",").length == 2) ?  Double.parseDouble(p6_4.split(",")[0]) : 0;
    }

    public String getPartAddress() {
        return (!CommonUtils.isEmptyOrNullString(p6_3)) ? p6_3 : "";
    }

    public String getPhone() {
        p6_6 = CommonUtils.isEmptyOrNullString(p6_6) ? "" : p6_6;
        return p6_6;
    }

    public void setP6_6(String phone) {
        this.p6_6 = phone;
    }

    public boolean hasCars() {
        p6_7 = CommonUtils.isEmptyOrNullString(p6_7) ? "" : p6_7;
        // This defaults to true: only the exact value "0" gives false, so a missing or empty p6_7
        // makes hasCars return true.
        return "0".equals(p6_7) ? false : true;
    }

    public void setP6_7(String carCount) {
        this.p6_7 = carCount;
    }

    public boolean isSelected() {
        p6_8 = CommonUtils.isEmptyOrNullString(p6_8) ? "" : p6_8;
        // True only for the exact value "1".
        return "1".equals(p6_8) ? true : false;
    }

    public void setP6_8(String selectedFlag) {
        this.p6_8 = selectedFlag;
    }
}
