/*
 * Carries payment methods as a PayWayType from this same package, which getData returns unchanged.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 支付方式
 */
public class PayWayTypeResponse extends BaseResponse {
    private PayWayType data;

    public PayWayType getData() {
        return data;
    }
}
