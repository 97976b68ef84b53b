/*
 * Carries the station list wrapped in a CarStationDatas object rather than a bare list; getData
 * returns it, or null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CarStationDatas;

/**
 * @描述: 网点列表
 */
public class CarStationResponse extends BaseResponse {
    private CarStationDatas data;

    public CarStationDatas getData() {
        return data;
    }
}
