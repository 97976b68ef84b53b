/*
 * Carries extension information as a ReRentOrderPriceMsg in data; getData returns that object, or
 * null when absent.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ReRentOrderPriceMsg;

/**
 * @描述: 续租信息
 */
public class GetReRentMsgResponse extends BaseResponse {
    private ReRentOrderPriceMsg data;

    public ReRentOrderPriceMsg getData() {
        return data;
    }
}
