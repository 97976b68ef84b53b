/*
 * Carries an order ID, an autoSelect flag and an end time as request parameters.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class ReRentMsgParams extends BaseRequestParams {
    public String orderId;//订单Id
    public String autoSelect;//0： 不带门店 1：带门店
    public String endTime;

    /**
     * Raw getter: orderId is returned as set, null included. autoSelect and endTime, by contrast,
     * are normalized to "".
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Per the field comment, 0 means without store and 1 means with store. An unset flag reads as
     * "", which matches neither.
     */
    public String getAutoSelect() {
        autoSelect = CommonUtils.isEmptyOrNullString(autoSelect) ? "" : autoSelect;
        return autoSelect;
    }

    public void setAutoSelect(String autoSelect) {
        this.autoSelect = autoSelect;
    }

    public String getEndTime() {
        endTime = CommonUtils.isEmptyOrNullString(endTime) ? "" : endTime;
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
