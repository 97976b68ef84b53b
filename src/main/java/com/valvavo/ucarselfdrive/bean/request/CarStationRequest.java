/*
 * Request parameters pairing a userType with a latitude and longitude. The position fields are the
 * same as in CarListRequest and are kept as strings that the caller formats.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class CarStationRequest extends BaseRequestParams {
    public String userType;
    public String latitude;
    public String longitude;

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
