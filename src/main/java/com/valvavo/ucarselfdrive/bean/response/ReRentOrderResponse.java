/*
 * Wraps a ShortReRentOrderBean as data on top of BaseResponse; getData hands back the field as is,
 * possibly null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ShortReRentOrderBean;

/**
 * @描述: 续租下单结果
 */
public class ReRentOrderResponse extends BaseResponse {
    private ShortReRentOrderBean data;

    public ShortReRentOrderBean getData() {
        return data;
    }
}
