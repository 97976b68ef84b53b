/*
 * Request parameters with seven strings: carId, carOrderId, cycleId, ordertype, price, reletId and
 * type. Each setter assigns only its own field.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class GetChargeOrderRequest extends BaseRequestParams {
    public String carId;
    public String carOrderId;
    public String cycleId;
    public String ordertype;
    /**
     * price is a string, so an amount such as 12.50 keeps whatever text the caller formats, with
     * no rounding here.
     */
    public String price;
    public String reletId;
    public String type;

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCarOrderId(String carOrderId) {
        this.carOrderId = carOrderId;
    }

    public void setCycleId(String cycleId) {
        this.cycleId = cycleId;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReletId(String reletId) {
        this.reletId = reletId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
