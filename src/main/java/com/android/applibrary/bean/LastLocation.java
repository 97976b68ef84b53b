/*
 * Snapshot of the last location fix: city, address, district, accuracy and coordinates. Latitude
 * and longitude stay mutable so the point can be moved afterwards. The getters turn the point into
 * a map LatLng or into a "lon,lat" string.
 */
package com.android.applibrary.bean;

import com.amap.api.maps.model.LatLng;

/**
 * 最后一次定位的结果（城市、地址、区县、精度、经纬度）
 */
public class LastLocation {

    private String lastCity;
    private String lastAddress;
    private String lastDistrict;
    private double lastLocatinAccuracy;
    private double lastLat;
    private double lastLon;

    /**
     * Leaves all strings null and all doubles at 0.0, so getLastLatLng would return the point (0,
     * 0) until the setters run.
     */
    public LastLocation() {
    }

    public LastLocation(String lastCity, String lastAddress, String lastDistrict, double lastLocatinAccuracy,
                        double lastLat, double lastLon) {
        this.lastCity = lastCity;
        this.lastAddress = lastAddress;
        this.lastDistrict = lastDistrict;
        this.lastLocatinAccuracy = lastLocatinAccuracy;
        this.lastLat = lastLat;
        this.lastLon = lastLon;
    }

    public String getLastCity() {
        return lastCity;
    }

    public String getLastAddress() {
        return lastAddress;
    }

    public String getLastDistrict() {
        return lastDistrict;
    }

    public double getLastLocatinAccuracy() {
        return lastLocatinAccuracy;
    }

    public double getLastLat() {
        return lastLat;
    }

    public void setLastLat(double lastLat) {
        this.lastLat = lastLat;
    }

    public double getLastLon() {
        return lastLon;
    }

    public void setLastLon(double lastLon) {
        this.lastLon = lastLon;
    }

    public LatLng getLastLatLng() {
        return new LatLng(lastLat, lastLon);
    }

    /**
     * "经度,纬度"
     */
    public String getGPS() {
        // Longitude comes first, the reverse of LatLng's order: for lat 30.5 and lon 114.3 this
        // yields "114.3,30.5".
        return lastLon + "," + lastLat;
    }
}
