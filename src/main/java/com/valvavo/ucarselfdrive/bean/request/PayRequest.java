/*
 * Payment parameters held as strings. The price is text, such as "12.50", so any rounding or
 * formatting must happen before setPrice. cycleId and reletId are independent and may be left
 * null, since the class requires none of them.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class PayRequest extends BaseRequestParams {
    public String carId;
    public String cycleId;
    public String orderID;
    public String price;
    public String reletId;

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCycleId(String cycleId) {
        this.cycleId = cycleId;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReletId(String reletId) {
        this.reletId = reletId;
    }
}
