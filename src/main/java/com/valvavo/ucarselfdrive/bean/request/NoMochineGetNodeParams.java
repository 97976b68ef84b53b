/*
 * Carries a single order ID as a request parameter. getOrderId turns a value flagged by
 * CommonUtils.isEmptyOrNullString into "" and stores it back.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class NoMochineGetNodeParams extends BaseRequestParams {
    public String orderId;

    public String getOrderId() {
        orderId = CommonUtils.isEmptyOrNullString(orderId) ? "" : orderId;
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
