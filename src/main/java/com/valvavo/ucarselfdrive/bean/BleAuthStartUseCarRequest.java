/*
 * Request fields for the start-use authorization, set by the caller through setters; the fields
 * are public and have no getters.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 蓝牙开始用车鉴权请求
 */
public class BleAuthStartUseCarRequest extends BaseRequestParams {
    public String orderID;
    /**
     * Named devID here, while the return-car requests use deviceNum for their device field.
     */
    public String devID;
    public String authCode;
    public String latitude;
    public String longitude;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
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
