/*
 * Request that starts a renewal, carrying only the renewal order id. getReletOrderId returns "" in
 * place of a null or empty id and keeps that in the field.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

/**
 * 续租开始参数
 */

public class LongReRentReletStartParams extends BaseRequestParams {
    public String reletOrderId;

    public String getReletOrderId() {
        reletOrderId = CommonUtils.isEmptyOrNullString(reletOrderId) ? "" : reletOrderId;
        return reletOrderId;
    }

    public void setReletOrderId(String reletOrderId) {
        this.reletOrderId = reletOrderId;
    }
}
