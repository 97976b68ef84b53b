/*
 * Request parameters for reporting a share: type, share number and order id, added on top of the
 * common BaseRequestParams fields. The fields are public and also have setters.
 */
package com.android.applibrary.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class UploadSharedInfoRequest extends BaseRequestParams {
    public String type;
    public String shareNo;
    public String orderId;

    public void setType(String type) {
        this.type = type;
    }

    public void setShareNo(String shareNo) {
        this.shareNo = shareNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
