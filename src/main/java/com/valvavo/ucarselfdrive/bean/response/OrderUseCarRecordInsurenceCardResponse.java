/*
 * Carries the insurance card for a usage record as an OrderUseCarRecordInsurence in data; getData
 * returns it unchanged, or null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OrderUseCarRecordInsurence;

/**
 * @描述: 用车记录保险卡
 */
public class OrderUseCarRecordInsurenceCardResponse extends BaseResponse {
    private OrderUseCarRecordInsurence data;

    public OrderUseCarRecordInsurence getData() {
        return data;
    }
}
