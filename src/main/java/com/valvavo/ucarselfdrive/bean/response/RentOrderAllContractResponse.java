/*
 * Holds one RentOrderAllContract as data alongside the BaseResponse status fields; getData has no
 * fallback, so null is possible.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.RentOrderAllContract;

/**
 * @描述: 订单全部合同
 */
public class RentOrderAllContractResponse extends BaseResponse {
    private RentOrderAllContract data;

    public RentOrderAllContract getData() {
        return data;
    }
}
