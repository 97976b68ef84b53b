/*
 * Carries long-rental order detail as a LongRentDetailBean in data; getData returns that object,
 * or null when unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentDetailBean;

/**
 * @描述: 长租订单详情
 */
public class LongRentDetailResponse extends BaseResponse {
    private LongRentDetailBean data;

    public LongRentDetailBean getData() {
        return data;
    }
}
