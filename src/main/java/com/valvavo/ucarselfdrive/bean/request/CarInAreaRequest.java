/*
 * Request parameters combining a device number, an order id and a position. Latitude and longitude
 * are strings, so the caller chooses their decimal form, for example 39.9 versus 39.900000.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class CarInAreaRequest extends BaseRequestParams {
    public String deviceNum;
    public String orderID;
    public String latitude;
    public String longitude;

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
