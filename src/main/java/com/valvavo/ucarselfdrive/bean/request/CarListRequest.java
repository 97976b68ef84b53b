/*
 * Request parameters for a car list: an energy type, an index and a position, all as strings.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class CarListRequest extends BaseRequestParams {
    public String carEnergyType;
    public String index;
    public String latitude;
    public String longitude;

    public void setCarEnergyType(String carEnergyType) {
        this.carEnergyType = carEnergyType;
    }

    /**
     * index is a string, so a numeric position such as 2 must be passed as "2".
     */
    public void setIndex(String index) {
        this.index = index;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
