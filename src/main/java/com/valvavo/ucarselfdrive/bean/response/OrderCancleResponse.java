/*
 * Carries the cancel result as a CancleReason in data; getData returns that object unchanged, or
 * null when absent.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CancleReason;

/**
 * @描述: 取消订单结果
 */
public class OrderCancleResponse extends BaseResponse {
    private CancleReason data;

    public CancleReason getData() {
        return data;
    }
}
