/*
 * Refund-cancel request with a refund id and a type. getType turns a null or empty type into ""
 * and stores it, while getRefundId returns the field unchanged, so it can be null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

/**
 * 退订的请求参数
 */
public class BackCanclRequest extends BaseRequestParams {
    private String refundId;
    private String type;

    public String getRefundId() {
        return refundId;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public String getType() {
        type = CommonUtils.isEmptyOrNullString(type) ? "" : type;
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
