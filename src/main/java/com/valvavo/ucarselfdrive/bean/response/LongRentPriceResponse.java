/*
 * Carries long-rental pricing as a LongRentPriceBean in data; getData returns it unchanged, or
 * null when absent.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentPriceBean;

/**
 * @描述: 长租价格
 */
public class LongRentPriceResponse extends BaseResponse {
    private LongRentPriceBean data;

    public LongRentPriceBean getData() {
        return data;
    }
}
