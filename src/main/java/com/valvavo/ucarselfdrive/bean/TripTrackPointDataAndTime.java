/*
 * Holds two strings, data and time, for one track point; both stay null until populated.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 轨迹点的日期和时间
 */
public class TripTrackPointDataAndTime implements Serializable {
    private String data;
    private String time;

    public String getData() {
        return data;
    }

    public String getTime() {
        return time;
    }
}
