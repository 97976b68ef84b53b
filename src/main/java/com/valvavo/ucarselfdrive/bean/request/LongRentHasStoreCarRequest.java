/*
 * Groups a begin time, car type, city operator and month count as strings for one request. The
 * class does no parsing, so the month count, such as "12", and the time format are whatever the
 * caller supplies.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class LongRentHasStoreCarRequest extends BaseRequestParams {
    public String beginTime;
    public String carTypeId;
    public String cityOperatorId;
    public String months;

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public void setMonths(String months) {
        this.months = months;
    }
}
