/*
 * Combines a city operator id with an order type string. This class makes both optional, and each
 * stays null until it is set.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class PickCarAddressAreaRequest extends BaseRequestParams {
    public String cityOperatorId;
    public String orderType;

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
