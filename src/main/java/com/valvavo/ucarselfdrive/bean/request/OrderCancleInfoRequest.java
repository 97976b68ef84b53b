/*
 * Pairs a car id with an order id; both start null and change only through the setters or direct
 * field access.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class OrderCancleInfoRequest extends BaseRequestParams {
    public String carId;
    public String orderId;

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
