/*
 * Deposit-info request built from a city operator id, a prebook end time, a fixed-price type and a
 * car type id. prebookTimeEnd and orderFixedPriceType have setters only. The two getters present
 * swap a null or empty value for "" and store it back in the private field.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

/**
 * 押金信息请求参数
 */
public class ChargeDepositInfoRequest extends BaseRequestParams {
    private String cityOperatorId;
    private String prebookTimeEnd;
    private String orderFixedPriceType;
    private String carTypeId;

    public void setPrebookTimeEnd(String prebookTimeEnd) {
        this.prebookTimeEnd = prebookTimeEnd;
    }

    public void setOrderFixedPriceType(String orderFixedPriceType) {
        this.orderFixedPriceType = orderFixedPriceType;
    }

    public String getCarTypeId() {
        carTypeId = CommonUtils.isEmptyOrNullString(carTypeId) ? "" : carTypeId;
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCityOperatorId() {
        cityOperatorId = CommonUtils.isEmptyOrNullString(cityOperatorId) ? "" : cityOperatorId;
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }
}
