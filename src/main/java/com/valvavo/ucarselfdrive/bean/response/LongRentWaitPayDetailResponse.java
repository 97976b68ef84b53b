/*
 * Carries detail of a long-rental order awaiting payment as a LongRentWaitPayDetailBean; getData
 * returns it unchanged, or null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentWaitPayDetailBean;

/**
 * @描述: 长租待支付详情
 */
public class LongRentWaitPayDetailResponse extends BaseResponse {
    private LongRentWaitPayDetailBean data;

    public LongRentWaitPayDetailBean getData() {
        return data;
    }
}
