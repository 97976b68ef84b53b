/*
 * Carries the payment result as a PayInfo in data; getData returns that object unchanged, or null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.PayInfo;

/**
 * @描述: 支付结果
 */
public class PayInfoResponse extends BaseResponse {
    private PayInfo data;

    public PayInfo getData() {
        return data;
    }
}
