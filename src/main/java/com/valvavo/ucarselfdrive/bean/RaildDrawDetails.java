/*
 * Describes a site with a name, an opening-time text, a coordinate string, a list of image strings
 * and a nested RaildCarChargeInfo with counts. All getters return fields as stored, except
 * getLatLng, which builds an AMap LatLng from the "longitude,latitude" text in p4. The class has
 * no setters, so its fields are filled by means other than these methods.
 */
package com.valvavo.ucarselfdrive.bean;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 供电桩信息
 */
public class RaildDrawDetails implements Serializable {

    private String p3; // 名称
    private String p10; // 开放时间段
    private String p4; // 坐标，格式：经度,纬度
    /**
     * Nested count data. Its getters return strings as stored, so any of them may be null.
     */
    private RaildCarChargeInfo p2;
    private ArrayList<String> p1;

    public RaildCarChargeInfo getCarChargeInfo() {
        return p2;
    }

    public String getRailName() {
        return p3;
    }

    public ArrayList<String> getPartSetImages() {
        return p1;
    }

    public LatLng getLatLng() {
        // For an empty p4, or one without a comma, the method returns null instead of a position.
        if (!CommonUtils.isEmptyOrNullString(p4) && p4.contains(",")) {
            // The first part is longitude and the second latitude, so they are swapped into
            // LatLng's (latitude, longitude) order. For example, "116.40,39.90" gives
            // LatLng(39.90, 116.40). Non-numeric parts throw NumberFormatException, and any parts
            // after the second are ignored.
            return new LatLng(Double.parseDouble(p4.split(",")[1]), Double.parseDouble(p4.split(",")[0]));
        }
        return null;
    }

    public String getOpenTimeSpan() {
        return p10;
    }

    /**
     * Nested type that implements Serializable, so an outer object with p2 set can be
     * serialized.
     */
    public static class RaildCarChargeInfo implements Serializable {

        /**
         * All counts in this nested class are strings, so callers must parse them before doing
         * arithmetic.
         */
        private String p1; // 地址
        private String p3;  // 空闲车位数
        private String p2; // 车位数
        private String p5; // 空闲车辆数
        private String p4;  // 充电桩数

        public String getRailAddress() {
            return p1;
        }

        public String getTotalPartNumber() {
            return p2;
        }

        public String getFreePartNumber() {
            return p3;
        }

        public String getChargeNumber() {
            return p4;
        }

        public String getFreeCarNumber() {
            return p5;
        }
    }
}
