/*
 * Booking parameters: a pre-authorization flag, the car id, a fixed-price type and the insurance
 * choice, all as strings. The insurance choice takes the string values noted on its field rather
 * than a boolean, and stays null if never set.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class SubmitBookingRequest extends BaseRequestParams {
    public String preAuthorFlag;
    public String carId;
    public String orderFixedPriceType;
    /** 保险提示后重新预约时是否购买保险："1" 购买，"0" 不购买 */
    public String needBuyRisk;

    public void setPreAuthorFlag(String preAuthorFlag) {
        this.preAuthorFlag = preAuthorFlag;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setOrderFixedPriceType(String orderFixedPriceType) {
        this.orderFixedPriceType = orderFixedPriceType;
    }

    public void setNeedBuyRisk(String needBuyRisk) {
        this.needBuyRisk = needBuyRisk;
    }
}
