/*
 * Request parameters pairing a beginTime with a carId. The time is a string, so its format is up
 * to the caller.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class ApplyUseCarBookCalendarRequest extends BaseRequestParams {
    public String beginTime;
    public String carId;

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
