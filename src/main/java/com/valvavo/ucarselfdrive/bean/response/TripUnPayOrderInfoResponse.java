/*
 * Carries an OrderUnPayOrderInfo as data on BaseResponse; getData returns the field unchanged,
 * null when nothing filled it.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OrderUnPayOrderInfo;

/**
 * @描述: 未支付订单信息
 */
public class TripUnPayOrderInfoResponse extends BaseResponse {
    private OrderUnPayOrderInfo data;

    public OrderUnPayOrderInfo getData() {
        return data;
    }
}
