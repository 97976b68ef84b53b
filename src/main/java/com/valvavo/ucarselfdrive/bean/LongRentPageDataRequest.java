/*
 * Request parameters carrying a latitude and longitude as strings. The setters store them
 * unchanged, so callers must format the coordinates.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 长租首页数据请求
 */
public class LongRentPageDataRequest extends BaseRequestParams {
    public String lat;
    public String lon;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
