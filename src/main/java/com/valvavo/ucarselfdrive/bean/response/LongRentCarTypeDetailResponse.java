/*
 * Carries detail for one long-rental car type as a LongRentCarTypeDetailBean in data, which
 * getData returns unchanged.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentCarTypeDetailBean;

/**
 * @描述: 长租车型详情
 */
public class LongRentCarTypeDetailResponse extends BaseResponse {
    private LongRentCarTypeDetailBean data;

    public LongRentCarTypeDetailBean getData() {
        return data;
    }
}
