/*
 * Request fields reporting a start-use outcome, mirroring the return notice but naming the device
 * field devID.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 蓝牙开始用车结果通知
 */
public class BleStartUseCarNoticeRequest extends BaseRequestParams {
    public String orderID;
    public String devID;
    public String authCode;
    /**
     * The setter stores any string unchecked, so the caller must pass the expected flag value.
     */
    public String success;//1成功 0失败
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

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
