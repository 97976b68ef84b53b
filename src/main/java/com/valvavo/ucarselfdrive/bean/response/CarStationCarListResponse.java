/*
 * Carries the cars at a station as one CarStationCarsInfo object in data, which getData returns as
 * is.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;

/**
 * @描述: 网点车辆列表
 */
public class CarStationCarListResponse extends BaseResponse {
    private CarStationCarsInfo data;

    public CarStationCarsInfo getData() {
        return data;
    }
}
