/*
 * Request for long-rent car type pricing, keyed by start time, number of months, car type id and
 * city id. All four getters share one rule: a null or empty field is replaced by "" and written
 * back. After any get, that public field is never null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

/**
 * 获取长租车价格信息message
 */

public class LongCarTypeDetailParams extends BaseRequestParams {
    public String beginTime;
    public String months;
    public String carTypeId;
    public String cityOperatorId;

    public String getBeginTime() {
        beginTime = CommonUtils.isEmptyOrNullString(beginTime) ? "" : beginTime;
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * months is kept as text, so a value such as "3" is passed through unchanged and never parsed
     * here.
     */
    public String getMonths() {
        months = CommonUtils.isEmptyOrNullString(months) ? "" : months;
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getCarTypeId() {
        carTypeId = CommonUtils.isEmptyOrNullString(carTypeId) ? "" : carTypeId;
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCityOperatorId() {
        cityOperatorId = CommonUtils.isEmptyOrNullString(cityOperatorId) ? "" : cityOperatorId;
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }
}
