/*
 * Request fields for the return-car authorization, filled by the caller through setters; the
 * fields are also public and have no getters.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 蓝牙还车鉴权请求
 */
public class BleAuthReturnCarRequest extends BaseRequestParams {
    public String orderID;
    public String deviceNum;
    public String authCode;
    /**
     * Coordinates are strings, so the caller chooses their format; nothing here checks them.
     */
    public String latitude;
    public String longitude;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
