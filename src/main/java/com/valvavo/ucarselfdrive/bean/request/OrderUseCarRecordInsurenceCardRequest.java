/*
 * Carries a car id rather than an order id; setCarId stores it unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class OrderUseCarRecordInsurenceCardRequest extends BaseRequestParams {
    public String carId;

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
