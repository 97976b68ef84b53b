/*
 * Wraps a single order id for a request on BaseRequestParams; its getter turns a value flagged by
 * CommonUtils.isEmptyOrNullString into "" and keeps that in the field.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class TestDriveCouponParams extends BaseRequestParams
{
    public String orderId;

    public String getOrderId() {
        orderId = CommonUtils.isEmptyOrNullString(orderId) ? "" : orderId;
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
