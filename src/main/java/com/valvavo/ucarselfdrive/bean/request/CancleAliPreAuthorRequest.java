/*
 * Request parameters with one orderCode string, stored unchanged by setOrderCode.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class CancleAliPreAuthorRequest extends BaseRequestParams {
    public String orderCode;

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
