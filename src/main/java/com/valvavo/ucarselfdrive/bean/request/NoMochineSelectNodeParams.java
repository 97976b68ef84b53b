/*
 * Carries an order ID and a rail ID as request parameters. Both getters replace a value flagged by
 * CommonUtils.isEmptyOrNullString with "" and keep it in the field, so later direct field reads
 * also see "".
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class NoMochineSelectNodeParams extends BaseRequestParams {
    public String orderId;
    public String railId;

    public String getOrderId() {
        orderId = CommonUtils.isEmptyOrNullString(orderId) ? "" : orderId;
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRailId() {
        railId = CommonUtils.isEmptyOrNullString(railId) ? "" : railId;
        return railId;
    }

    public void setRailId(String railId) {
        this.railId = railId;
    }
}
