/*
 * Carries a device ID, longitude, latitude, RF ID and order ID as request parameters. Only
 * getOrderId normalizes, replacing a flagged value with "" in the field. The other getters return
 * exactly what was set, null included.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class OpenCarDoorRequest extends BaseRequestParams {
    public String devID;
    public String longitude;
    public String latitude;
    public String rfID;
    public String orderId;

    /**
     * No fallback here: an unset devID is returned as null.
     */
    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    /**
     * Longitude and latitude are separate Strings here, not one comma-joined value as in the
     * long-rent parameters.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getRfID() {
        return rfID;
    }

    public void setRfID(String rfID) {
        this.rfID = rfID;
    }

    public String getOrderId() {
        orderId = CommonUtils.isEmptyOrNullString(orderId) ? "" : orderId;
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
