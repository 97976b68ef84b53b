/*
 * Holds a position under the short names lat and lon, both strings, unlike the latitude and
 * longitude fields used elsewhere.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class TestDriveParams extends BaseRequestParams {
    public String lat;
    public String lon;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
