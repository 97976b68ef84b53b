/*
 * Carries a list of Car objects in data; getData returns the list itself, so changes made by
 * callers alter this response.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.Car;

import java.util.ArrayList;

/**
 * @描述: 车辆列表
 */
public class CarListResponse extends BaseResponse {
    private ArrayList<Car> data;

    public ArrayList<Car> getData() {
        return data;
    }
}
