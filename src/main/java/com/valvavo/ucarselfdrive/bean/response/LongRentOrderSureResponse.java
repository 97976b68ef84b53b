/*
 * Carries long-rental order confirmation data as a LongRentOrderSureBean; getData returns that
 * object unchanged, or null when unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentOrderSureBean;

/**
 * @描述: 长租订单确认信息
 */
public class LongRentOrderSureResponse extends BaseResponse {
    private LongRentOrderSureBean data;

    public LongRentOrderSureBean getData() {
        return data;
    }
}
