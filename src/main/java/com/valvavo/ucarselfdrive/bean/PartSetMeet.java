/*
 * Describes one outlet from the configuration: id, self-pickup switch, name, address, phone and a
 * combined "longitude,latitude" string. The coordinate getters derive their values from railGps on
 * every call rather than from the longitude and latitude fields. getLatlng turns them into an AMap
 * LatLng.
 */
package com.valvavo.ucarselfdrive.bean;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 配置文件---网点bean
 */

public class PartSetMeet implements Serializable {
/**
     "id"              //网点ID
     "isMeetSwitch"    //1开启自助取车，0未开启自助取车
     "name"            //网点名称
     "railAddress"     //网点地址
     "railGps"         //网点坐标（经度,纬度）
     "meetPhone"
 **/

    private int id;
    private int isMeetSwitch;
    private String name;
    private String railAddress;
    private String railGps;
    private String longitude;
    private String latitude;
    private String meetPhone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsMeetSwitch() {
        return isMeetSwitch;
    }

    public void setIsMeetSwitch(int isMeetSwitch) {
        this.isMeetSwitch = isMeetSwitch;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRailAddress() {
        return railAddress;
    }

    public void setRailAddress(String railAddress) {
        this.railAddress = railAddress;
    }

    public String getLongitude() {
        // Splits railGps on commas and needs exactly two parts. For example, "116.40,39.90" gives
        // "116.40", while null, empty or a value with a different number of parts gives "0".
        return CommonUtils.isEmptyOrNullString(railGps) ? "0" : (railGps.split(",").length == 2 ? railGps.split(",")[0] : "0");
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        // Takes the second part under the same two-part rule but falls back to "" rather than "0",
        // which is how getLatlng detects a missing coordinate.
        return CommonUtils.isEmptyOrNullString(railGps) ? "" : (railGps.split(",").length == 2 ? railGps.split(",")[1] : "");
    }

    public LatLng getLatlng() {
        if (CommonUtils.isEmptyOrNullString(getLatitude())) return null;
        if (CommonUtils.isEmptyOrNullString(getLongitude())) return null;
        // LatLng takes latitude first; a part that is not a number makes Double.parseDouble throw
        // NumberFormatException.
        LatLng latLng = new LatLng(Double.parseDouble(getLatitude()), Double.parseDouble(getLongitude()));
        return latLng;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }


    public String getMeetPhone() {
        return meetPhone;
    }

    public void setMeetPhone(String meetPhone) {
        this.meetPhone = meetPhone;
    }
}
