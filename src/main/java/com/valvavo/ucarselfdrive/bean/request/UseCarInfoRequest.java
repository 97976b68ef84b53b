/*
 * Holds the order id, rfID and a longitude/latitude pair for a use-car request on top of
 * BaseRequestParams. Only the coordinate getters normalize: when isEmptyOrNullString returns true
 * they store and return "". orderID and rfID come back exactly as set, possibly null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

/**
 * 功能：用车信息请求参数
 */
public class UseCarInfoRequest extends BaseRequestParams {
    public String orderID;//订单ID
    public String rfID;
    public String longitude;//经度
    public String latitude;//纬度

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getRfID() {
        return rfID;
    }

    public void setRfID(String rfID) {
        this.rfID = rfID;
    }

    /**
     * Coordinates stay strings, and the two getters normalize independently, so one may read ""
     * while the other holds a value.
     */
    public String getLongitude() {
        longitude = CommonUtils.isEmptyOrNullString(longitude) ? "" : longitude;
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        latitude = CommonUtils.isEmptyOrNullString(latitude) ? "" : latitude;
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
