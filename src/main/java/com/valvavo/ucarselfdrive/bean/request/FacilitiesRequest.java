/*
 * Request parameters holding a car plate, isMapToB, ispage, an order type and a latitude and
 * longitude, all as strings.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class FacilitiesRequest extends BaseRequestParams {
    public String carPlate;
    /**
     * isMapToB and ispage are strings rather than booleans, so any text, including null, can be
     * set.
     */
    public String isMapToB;
    public String ispage;
    public String orderType;
    public String latitude;
    public String longitude;

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public void setIsMapToB(String isMapToB) {
        this.isMapToB = isMapToB;
    }

    public void setIspage(String ispage) {
        this.ispage = ispage;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
