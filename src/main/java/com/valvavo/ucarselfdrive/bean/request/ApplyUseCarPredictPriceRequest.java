/*
 * Request parameters naming a car and a time span with beginTime and endTime strings. Nothing here
 * checks that endTime comes after beginTime.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class ApplyUseCarPredictPriceRequest extends BaseRequestParams {
    public String beginTime;
    public String carId;
    public String endTime;

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
