/*
 * Wraps a ShortRentDetailBean as data on BaseResponse; getData gives the raw field, which is null
 * if nothing filled it.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ShortRentDetailBean;

/**
 * @描述: 短租订单详情
 */
public class ShortRentDetailResponse extends BaseResponse {
    private ShortRentDetailBean data;

    public ShortRentDetailBean getData() {
        return data;
    }
}
