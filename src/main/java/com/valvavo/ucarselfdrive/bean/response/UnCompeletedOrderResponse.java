/*
 * Uses the same payload type as SibmitBookingResponse: data is an Order, returned unchanged and
 * possibly null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.Order;

/**
 * @描述: 未完成订单
 */
public class UnCompeletedOrderResponse extends BaseResponse {
    private Order data;

    public Order getData() {
        return data;
    }
}
