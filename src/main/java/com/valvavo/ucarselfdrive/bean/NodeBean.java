/*
 * Describes one pick-up point with an id, a name, a GPS string, an address and a distance that is
 * set locally. getLatLng builds an AMap LatLng from the GPS string on demand. Name and address
 * getters return "" for flagged values without storing it, while getP3_3 stores its normalised
 * value back.
 */
package com.valvavo.ucarselfdrive.bean;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class NodeBean implements Serializable {
    private String p3_1;//网点id
    private String p3_3;//网点GPS
    private String p3_2;//网点名称
    private String p3_4;//网点地址
    private float distance;

    public NodeBean() {
        super();
    }

    public NodeBean(String id, String name, String gps, String partAddress) {
        this.p3_1 = id;
        this.p3_2 = name;
        this.p3_3 = gps;
        this.p3_4 = partAddress;
    }

    public String getId() {
        return p3_1;
    }

    public LatLng getLatLng() {
        // The GPS text is read as longitude then latitude, so "120.5,30.2" gives new LatLng(30.2,
        // 120.5). A string that does not split into exactly two parts returns null; for example,
        // "120.5," returns null because split drops the trailing empty part. Non-numeric parts
        // throw NumberFormatException.
        return (!CommonUtils.isEmptyOrNullString(p3_3) && p3_3.split(",").length == 2) ? new LatLng(Double.parseDouble(p3_3.split(",")[1]), Double.parseDouble(p3_3.split(",")[0])) : null;
    }

    public String getP3_3() {
        p3_3 = CommonUtils.isEmptyOrNullString(p3_3) ? "" : p3_3;
        return p3_3;
    }

    public void setP3_3(String gps) {
        this.p3_3 = gps;
    }

    public String getPartsetName() {
        return (!CommonUtils.isEmptyOrNullString(p3_2)) ? p3_2 : "";
    }

    public String getPartAddress() {
        return (!CommonUtils.isEmptyOrNullString(p3_4)) ? p3_4 : "";
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
