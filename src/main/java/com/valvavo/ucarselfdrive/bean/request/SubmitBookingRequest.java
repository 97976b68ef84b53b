package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class SubmitBookingRequest extends BaseRequestParams {
    public String preAuthorFlag;
    public String carId;
    public String orderFixedPriceType;

    public void setPreAuthorFlag(String preAuthorFlag) {
        this.preAuthorFlag = preAuthorFlag;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setOrderFixedPriceType(String orderFixedPriceType) {
        this.orderFixedPriceType = orderFixedPriceType;
    }
}
