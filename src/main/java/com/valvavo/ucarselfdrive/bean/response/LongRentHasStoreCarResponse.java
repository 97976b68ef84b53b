/*
 * Carries long-rental stock availability as a LongRentHasStoreCar in data; getData returns that
 * object unchanged, or null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentHasStoreCar;

/**
 * @描述: 长租是否有库存
 */
public class LongRentHasStoreCarResponse extends BaseResponse {
    private LongRentHasStoreCar data;

    public LongRentHasStoreCar getData() {
        return data;
    }
}
