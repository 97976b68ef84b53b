/*
 * Carries the order ID, device number, RF ID, coordinates and a final status for returning a car.
 * Only the final status is normalized on read.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class ReturnCarRequest extends BaseRequestParams {

    /**
     * orderID, deviceNum and rfID are public. longitude, latitude and finalStatus are private and
     * reached only through accessors.
     */
    public String orderID;
    public String deviceNum;
    public String rfID;
    private String longitude;
    private String latitude;
    /**
     * Starts as "0", so getFinalStatus returns "0" when no setter was called.
     */
    private String finalStatus = "0";

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getRfID() {
        return rfID;
    }

    public void setRfID(String rfID) {
        this.rfID = rfID;
    }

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

    /**
     * The only normalizing getter here. After setFinalStatus(null), it stores and returns "", not
     * the initial "0".
     */
    public String getFinalStatus() {
        finalStatus = CommonUtils.isEmptyOrNullString(finalStatus) ? "" : finalStatus;
        return finalStatus;
    }

    public void setFinalStatus(String finalStatus) {
        this.finalStatus = finalStatus;
    }
}
