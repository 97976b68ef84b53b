/*
 * Request for entering a lease-renewal order, holding the renewal order id and a month count. Both
 * getters map a null or empty value to "" and store it back in the public field.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

/**
 * 进入续租订单的请求参数
 */

public class LongReGetReletOrderMsgParams extends BaseRequestParams {
    //续租订单Id
    public String reletOrderId;
    public String months;

    public String getReletOrderId() {
        reletOrderId = CommonUtils.isEmptyOrNullString(reletOrderId) ? "" : reletOrderId;
        return reletOrderId;
    }

    public void setReletOrderId(String reletOrderId) {
        this.reletOrderId = reletOrderId;
    }

    public String getMonths() {
        months = CommonUtils.isEmptyOrNullString(months) ? "" : months;
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }
}
