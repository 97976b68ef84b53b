/*
 * Pairs an order id with isPreAuthorFlag, a string flag. The setter name setIsPreAuthorFlag
 * mirrors the field name exactly, and neither value is checked.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class UnionPreAuthOrderNotice extends BaseRequestParams {
    public String isPreAuthorFlag;
    public String orderId;

    public void setIsPreAuthorFlag(String isPreAuthorFlag) {
        this.isPreAuthorFlag = isPreAuthorFlag;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
