/*
 * Holds a city operator ID, a begin time and a relet order number as private fields of a request.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class RentMonthsDiscountRequest extends BaseRequestParams {
    private String cityOperatorId;
    private String beginTime;
    private String reletOrderId;//续租订单号

    /**
     * cityOperatorId and beginTime have setters but no getters in this class, so code outside it
     * can only write them.
     */
    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * Only reletOrderId can be read back, and it comes back as "" when
     * CommonUtils.isEmptyOrNullString flags it.
     */
    public String getReletOrderId() {
        reletOrderId = CommonUtils.isEmptyOrNullString(reletOrderId) ? "" : reletOrderId;
        return reletOrderId;
    }

    public void setReletOrderId(String reletOrderId) {
        this.reletOrderId = reletOrderId;
    }
}
