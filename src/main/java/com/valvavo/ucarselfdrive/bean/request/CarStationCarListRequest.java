/*
 * Request parameters holding carId, railId and userType strings. Each setter assigns exactly one
 * field and touches nothing else.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class CarStationCarListRequest extends BaseRequestParams {
    public String carId;
    public String railId;
    public String userType;

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setRailId(String railId) {
        this.railId = railId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
