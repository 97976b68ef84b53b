/*
 * Turns a trip's track points into map coordinates: getData gives the raw points, and getLatLngs
 * converts each one in order through TrackPoint.getLatLng.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 行程轨迹
 */
public class OrderTrackPointResponse extends BaseResponse {
    private ArrayList<TrackPoint> data;

    public ArrayList<TrackPoint> getData() {
        return data;
    }

    /**
     * 轨迹点依次连成的线
     */
    public ArrayList<LatLng> getLatLngs() {
        // A new list is built on every call, so callers may modify it without touching data; a
        // null data yields an empty list.
        ArrayList<LatLng> latLngs = new ArrayList<>();
        if (data != null) {
            for (TrackPoint point : data) {
                latLngs.add(point.getLatLng());
            }
        }
        return latLngs;
    }

    /**
     * 轨迹点
     */
    public static class TrackPoint implements Serializable {
        private String latitude;
        private String longitude;

        public LatLng getLatLng() {
            // Parses both strings on each call, so "39.9" and "116.4" give LatLng(39.9, 116.4); a
            // null or non-numeric value throws, which aborts the whole getLatLngs loop.
            return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        }
    }
}
