/*
 * Holds a city operator id and a car type id as request parameters on BaseRequestParams; both
 * getters replace a value that CommonUtils.isEmptyOrNullString flags with "" and store that back
 * into the public field.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class TestDriveCarInfoParams extends BaseRequestParams
{

    public String cityOperatorId;
    public String carTypeId;

    public String getCityOperatorId() {
        cityOperatorId = CommonUtils.isEmptyOrNullString(cityOperatorId) ? "" : cityOperatorId;
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public String getCarTypeId() {
        carTypeId = CommonUtils.isEmptyOrNullString(carTypeId) ? "" : carTypeId;
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }
}
