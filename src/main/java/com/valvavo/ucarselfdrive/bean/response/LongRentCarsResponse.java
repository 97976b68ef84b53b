/*
 * Carries long-rental car types wrapped in a LongRentCars object rather than a bare list; getData
 * returns it, or null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentCars;

/**
 * @描述: 长租车型列表
 */
public class LongRentCarsResponse extends BaseResponse {
    private LongRentCars data;

    public LongRentCars getData() {
        return data;
    }
}
