/*
 * Request for the long-rent car list by city, start time, month count and energy type. City, start
 * time and months are private with setters only. getCarEnergyType is the one reader, and it
 * returns "" for a null or empty type and stores that back.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

/**
 * 获取车列表信息
 */

public class LongRentCarsRequest extends BaseRequestParams {
    // 城市id
    private String cityOperatorId;
    // 用车开始时间
    private String beginTime;
    // 月份
    private String months;
    // 车辆能源类型
    private String carEnergyType;
    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getCarEnergyType() {
        carEnergyType = CommonUtils.isEmptyOrNullString(carEnergyType) ? "" : carEnergyType;
        return carEnergyType;
    }

    public void setCarEnergyType(String carEnergyType) {
        this.carEnergyType = carEnergyType;
    }
}
